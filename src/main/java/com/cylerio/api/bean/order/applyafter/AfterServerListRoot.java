/*
 * Top-level response for the after-sales list: the rows plus a message, each null when its key is
 * absent.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AfterServerListRoot {

    @SerializedName("list")
    public List<AfterServerListBean> list;

    @SerializedName("message")
    public String message;

}
