package com.cylerio.api.bean.area;

import java.io.Serializable;

public class Area implements Serializable {

    private String area_name;

    public String getArea_name() {
        return area_name;
    }
}
