/*
 * Models one shop entry inside an order's shoplist.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * isLocalChecked carries no SerializedName, so Gson reads it only under that literal name.
 */
data class Shoplist(
        @SerializedName("shop_id")
        var shopId: Int = 0,
        @SerializedName("shop_name")
        var shopName: String = "",
        @SerializedName("shop_status")
        var shopStatus: Int = 0,//### 商品状态
        var isLocalChecked: Boolean = false
)
