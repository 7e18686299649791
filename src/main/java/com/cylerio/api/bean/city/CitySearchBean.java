package com.cylerio.api.bean.city;

import java.io.Serializable;

public class CitySearchBean implements Serializable {

    private String name;
    private String searchName;

    public String getName() {
        return name;
    }

    public String getSearchName() {
        return searchName;
    }
}
