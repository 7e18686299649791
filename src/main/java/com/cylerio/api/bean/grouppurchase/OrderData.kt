/*
 * Models one group-purchase order read from JSON, holding its shops as Shoplist items.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep those values; isLocalChecked has no
 * snake_case key.
 */
data class OrderData(
        @SerializedName("order_id")
        var orderId: Int = 0,
        @SerializedName("shoplist")
        var shoplist: List<Shoplist> = listOf(),
        @SerializedName("housing")
        var housing: String = "",
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("is_check")
        var isCheck: Int = 0, //### 是否审核
        var isLocalChecked: Boolean = false

)
