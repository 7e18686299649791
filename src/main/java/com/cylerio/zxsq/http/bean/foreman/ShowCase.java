/*
 * Holds one showcase summary of eleven text fields, with getters, setters and a toString that
 * lists them all. It is Serializable with a fixed serialVersionUID, and nothing here parses,
 * validates or derives a value.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class ShowCase implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible changes, such as
     * adding a field. Change it only if older copies should no longer load.
     */
    private static final long serialVersionUID = 310160851878955808L;

    private String showcase_id;
    private String cover_img;
    private String housing_name;
    private String house_type;
    private String style;
    private String renovation_budget;
    private String views;
    private String area;
    private String node_name;
    /**
     * interval and node_name are stored as given; nothing here ties them to each other or to a
     * date.
     */
    private String interval;
    private String comment_count;

    public String getShowcase_id() {
        return showcase_id;
    }

    public void setShowcase_id(String showcase_id) {
        this.showcase_id = showcase_id;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Concatenates the fields in declaration order and leaves out the static serialVersionUID;
     * null fields print as null. Example: with showcase_id set to 12 and views to 30, the result
     * reads "ShowCase [showcase_id=12, cover_img=null" through "views=30" to
     * "comment_count=null]", with every other field null.
     */
    @Override
    public String toString() {
        return "ShowCase [showcase_id=" + showcase_id + ", cover_img="
                + cover_img + ", housing_name=" + housing_name + ", house_type="
                + house_type + ", style=" + style + ", renovation_budget="
                + renovation_budget + ", views=" + views + ", area=" + area
                + ", node_name=" + node_name + ", interval=" + interval
                + ", comment_count=" + comment_count + "]";
    }

}
