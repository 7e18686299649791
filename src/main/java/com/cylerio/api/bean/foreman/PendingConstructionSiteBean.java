/*
 * Holds one pending construction site: housing and order ids, housing name, area id, and
 * coordinates. lat and lng are kept as strings, so callers parse them before any map or distance
 * use.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 待工地
 */
public class PendingConstructionSiteBean implements Serializable{

    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    @SerializedName("housing_name")
    public String housingName;
    @SerializedName("area_id")
    public String areaId;
}
