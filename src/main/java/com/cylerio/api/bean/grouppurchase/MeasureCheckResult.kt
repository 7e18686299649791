package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * 量房券返回内容
 */
data class MeasureCheckResult(
        @SerializedName("result_code")
        val resultCode: String = "",
        @SerializedName("reward_amount")
        val rewardAmount: String = "")
