/*
 * Holds one construction-site list entry as public String fields that Gson fills by matching each
 * @SerializedName key, so counts, coordinates and flags all arrive as unparsed text.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConstructionSiteBean implements Serializable {
    /**
     * package is a reserved word in Java and cannot name a field, so the field is packageX and the
     * annotation maps it back to the JSON key package.
     */
    @SerializedName("package")
    public String packageX;
    @SerializedName("views")
    public String views;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("house_area")
    public String houseArea;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("decoration_type_name")
    public String decorationTypeName;
    @SerializedName("comment_nbr")
    public String commentNbr;
    @SerializedName("status")
    public String status;
    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("house_type_id")
    public String houseTypeId;
    /**
     * Distance is text here, whereas OtherOrderBean in ConstructionSiteDetailBean declares
     * distance as a double, so the same key is read differently in the two beans.
     */
    @SerializedName("distance")
    public String distance;
    /**
     * lng and lat are separate strings; a caller must parse both and treat null or empty as having
     * no position.
     */
    @SerializedName("lng")
    public String lng;
    @SerializedName("decorate_type")
    public String decorateType;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("area")
    public String area;
    @SerializedName("is_done")
    public String isDone;
    @SerializedName("style")
    public String style;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("style_id")
    public String styleId;
    @SerializedName("foreman_id")
    public String foremanId;
    @SerializedName("stage")
    public String stage;
    @SerializedName("cost")
    public String cost;
    @SerializedName("lat")
    public String lat;
    @SerializedName("house_type")
    public String houseType;
}
