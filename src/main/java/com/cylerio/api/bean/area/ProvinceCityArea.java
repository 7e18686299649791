package com.cylerio.api.bean.area;

import java.io.Serializable;

public class ProvinceCityArea implements Serializable {

    private String area_id;
    private String area_name;
    private String parent_id;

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
