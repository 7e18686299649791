/*
 * Holds a list of ProvinceCityArea entries behind a plain getter and setter, with no copying or
 * checks.
 */
package com.cylerio.zxsq.http.bean.area;

import java.util.ArrayList;

/**
 * 城市区县对象
 */
public class ProvinceCityAreaItems {

    private ArrayList<ProvinceCityArea> items;

    public ArrayList<ProvinceCityArea> getItems() {
        return items;
    }

    public void setItems(ArrayList<ProvinceCityArea> items) {
        this.items = items;
    }

}
