/*
 * Mirrors the JSON keys of OrderData but is read-only, with untyped shoplist entries and no local
 * selection flag.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

data class SignData(
    @SerializedName("order_id")
    val orderId: Int = 0,
    @SerializedName("shoplist")
    val shoplist: List<Any> = listOf(),
    @SerializedName("housing")
    val housing: String = "",
    @SerializedName("add_time")
    val addTime: String = "",
    @SerializedName("is_check")
    val isCheck: Int = 0
)
