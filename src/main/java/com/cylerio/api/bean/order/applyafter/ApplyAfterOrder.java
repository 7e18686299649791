/*
 * Order number, goods name and goods price as Gson-mapped strings, read straight from public
 * fields.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

public class ApplyAfterOrder {

    @SerializedName("order_no")
    public String orderNo;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("goods_price")
    public String goodsPrice;
}
