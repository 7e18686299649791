/*
 * Holds one showcase summary of eleven text fields, each with a setter that stores the value and a
 * getter that returns it. Counts, area, budget and interval are all Strings, so formatting and
 * arithmetic are left to callers. An unset field reads as null.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the members. Adding or
 * renaming a field therefore makes older serialized copies unreadable.
 */
public class OrderShowcase implements Serializable {
    private String comment_count;
    private String cover_img;
    private String house_area;
    private String housing_id;
    private String housing_name;
    /**
     * interval is opaque text; nothing here parses it or relates it to the other fields.
     */
    private String interval;
    private String order_id;
    private String renovation_budget;
    /**
     * showcase_id, order_id and housing_id are independent strings, and nothing here checks that
     * they refer to matching records.
     */
    private String showcase_id;
    private String stage_name;
    private String views;

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRenovation_budget(String renovation_budget) {
        this.renovation_budget = renovation_budget;
    }

    public void setShowcase_id(String showcase_id) {
        this.showcase_id = showcase_id;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setViews(String views) {
        this.views = views;
    }


    public String getComment_count() {
        return comment_count;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getHousing_id() {
        return housing_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getInterval() {
        return interval;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getRenovation_budget() {
        return renovation_budget;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getViews() {
        return views;
    }
}
