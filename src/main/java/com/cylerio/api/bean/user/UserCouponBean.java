/*
 * Holds a coupon with a subset of Coupon's JSON keys as public fields, each mapped by an explicit
 * annotation. title is typed Object here, whereas Coupon stores it as a String, so its runtime
 * type depends on the JSON.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCouponBean implements Serializable {
    @SerializedName("with_other")
    public String withOther;
    @SerializedName("amount")
    public String amount;
    @SerializedName("is_timeout")
    public String isTimeout;
    @SerializedName("ckey")
    public String ckey;
    @SerializedName("remak")
    public String remak;
    @SerializedName("sort")
    public String sort;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("id")
    public String id;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("description")
    public String description;
    @SerializedName("title")
    public Object title;
    @SerializedName("status")
    public String status;


}
