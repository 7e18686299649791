package com.cylerio.api.bean.user.mywallet

import com.google.gson.annotations.SerializedName

/**
 *
 * Describe: 提现结果实体
 */
data class WithdrawResult(@SerializedName("expect_time") var expectTime: String = "")
