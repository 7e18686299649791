/*
 * Carries a tip or alert read from JSON, with its type and alert flag as integers and its texts
 * and link as strings.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Only articleId is nullable, and no field has a default value.
 */
data class AlertInfo(

    @SerializedName("tips_type")
    val tipsType: Int,

    @SerializedName("is_alert")
    val isAlert: Int,

    @SerializedName("tips_msg")
    val tipsMsg: String,

    @SerializedName("tips_button")
    val tipsButton: String,

    @SerializedName("article_id")
    val articleId: String?,

    @SerializedName("shop_txt")
    val shopTxt: String,

    @SerializedName("operation_status")
    val operationStatus: String,

    @SerializedName("tips_url")
    val tipsUrl: String
)
