/*
 * Holds support_id as an int, so a missing key leaves it at 0.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyAfterResult implements Serializable {

    @SerializedName("support_id")
    public int supportId;
}
