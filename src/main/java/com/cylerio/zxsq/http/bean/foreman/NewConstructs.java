/*
 * Holds one summary record of thirteen text fields, with a getter and setter for each and a
 * toString that lists every field. Area, budget and view count stay as Strings, so no arithmetic
 * or validation happens here. Getters return null for anything never set.
 */
package com.cylerio.zxsq.http.bean.foreman;

public class NewConstructs {
    private String area;
    private String cover_img;
    private String house_type;
    private String house_type_id;
    private String housing_id;
    private String housing_name;
    /**
     * Labels and ids are stored side by side, such as style with style_id and house_type with
     * house_type_id. Nothing here keeps each pair consistent.
     */
    private String node_name;
    private String order_id;
    /**
     * renovation_budget is stored as text, so its unit and number format are whatever the setter
     * received.
     */
    private String renovation_budget;
    private String showcase_id;
    private String style;
    private String style_id;
    private String views;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public void setShowcase_id(String showcase_id) {
        this.showcase_id = showcase_id;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRenovation_budget() {
        return renovation_budget;
    }

    public void setRenovation_budget(String renovation_budget) {
        this.renovation_budget = renovation_budget;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getHousing_id() {
        return housing_id;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }


    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getHouse_type_id() {
        return house_type_id;
    }

    public void setHouse_type_id(String house_type_id) {
        this.house_type_id = house_type_id;
    }

    /**
     * Builds the string by concatenation in an order different from the field declarations, and a
     * null field appears as the text null. Example: with only showcase_id set to 7, the result
     * starts "NewConstructs [showcase_id=7, views=null, node_name=null" and ends
     * "house_type_id=null]".
     */
    @Override
    public String toString() {
        return "NewConstructs [showcase_id=" + showcase_id + ", views="
                + views + ", node_name=" + node_name + ", cover_img="
                + cover_img + ", housing_name=" + housing_name + ", house_type="
                + house_type + ", style=" + style + ", renovation_budget="
                + renovation_budget + ", area=" + area + ", order_id="
                + order_id + ", housing_id=" + housing_id + ", style_id="
                + style_id + ", house_type_id=" + house_type_id + "]";
    }


}
