package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 代金券详情
 */
data class Coupon(
        @SerializedName("title") val title: String="", //标题
        @SerializedName("amount") val amount: String="" //金额
)
