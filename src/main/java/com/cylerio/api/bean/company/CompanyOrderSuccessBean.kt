/*
 * Gson maps a response's txt, list and bespeak_tips keys onto this immutable holder of
 * order-success text and items.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class CompanyOrderSuccessBean(
        @SerializedName("txt")
        val txt:String,
        @SerializedName("list")
        val list: List<CompanyOrderSuccessLikeBean>,
        @SerializedName("bespeak_tips")
        val bespeak_tips:String
)
