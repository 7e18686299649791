/*
 * Two settable strings, name and searchName, so entries can be built in code as well as read.
 */
package com.cylerio.api.bean.city;

import java.io.Serializable;

public class CitySearchBean implements Serializable {

    private String name;
    private String searchName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
