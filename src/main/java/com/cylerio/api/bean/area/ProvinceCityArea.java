/*
 * Three strings fixed at construction: an area id, its name and a parent id; with no setters they
 * never change after the constructor.
 */
package com.cylerio.api.bean.area;

import java.io.Serializable;

public class ProvinceCityArea implements Serializable {

    private String area_id;
    private String area_name;
    private String parent_id;

    public ProvinceCityArea(String area_id, String area_name, String parent_id) {
        this.area_id = area_id;
        this.area_name = area_name;
        this.parent_id = parent_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
