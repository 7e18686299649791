/*
 * Plain id and name pair for an area, with setters so instances can be built in code as well as
 * read.
 */
package com.cylerio.api.bean.area;

import java.io.Serializable;

public class Area implements Serializable {

    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
