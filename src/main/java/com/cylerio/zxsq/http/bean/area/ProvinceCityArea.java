/*
 * Read-only serializable pair of area id and area name, with getters and no setters.
 */
package com.cylerio.zxsq.http.bean.area;

import java.io.Serializable;

public class ProvinceCityArea implements Serializable {

    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
