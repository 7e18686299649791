/*
 * Carries one design entry for display: image paths, house and short names, style, title, view
 * count and id, all as strings. No setter or constructor fills the fields, so through this class
 * the values can only be read. Serializable lets the whole object pass through Java serialization.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;

public class CompanyDesign implements Serializable {

    private String cover_img;
    private String house_name;
    private String logo_img;
    private String short_name;
    private String style;
    private String title;
    private String view_num;
    private String id;

    public String getCover_img() {
        return cover_img;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getView_num() {
        return view_num;
    }

    public String getId() {
        return id;
    }
}
