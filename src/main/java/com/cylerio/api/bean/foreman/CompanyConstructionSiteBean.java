/*
 * Describes one construction site for a company listing: building id, stage and status with their
 * display texts, update time, shop, operator, contract amount, house details, staff names,
 * coordinates, distance, image and review status. Every field is public, so callers read and write
 * them directly with no accessors in between.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyConstructionSiteBean implements Serializable{

    /**
     * Each annotation names its JSON key explicitly, so renaming a Java field leaves the mapping
     * unchanged.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("type_text")
    public String typeText;
    @SerializedName("building_id")
    public String buildingId;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("building_site_status")
    public String buildingSiteStatus;
    @SerializedName("building_site_status_text")
    public String buildingSiteStatusText;
    @SerializedName("utime")
    public String utime;
    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("last_operator")
    public String lastOperator;
    @SerializedName("decorate_type_text")
    public String decorateTypeText;
    @SerializedName("contract_amount")
    public String contractAmount;
    @SerializedName("housing_name")
    public String housingName;
    @SerializedName("house_area")
    public String houseArea;
    @SerializedName("house_type_name")
    public String houseTypeName;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("observer_name")
    public String observerName;
    /**
     * lat, lng and distance arrive as strings; Double.parseDouble converts them but throws on null
     * or non-numeric text.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    @SerializedName("distance")
    public String distance;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("designer_name")
    public String designerName;
    @SerializedName("review_status")
    public String reviewStatus;
}
