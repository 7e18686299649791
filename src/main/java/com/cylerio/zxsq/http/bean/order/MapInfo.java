/*
 * Holds one map location: road name, lat and lng, city name, house name and a count, all strings
 * with getters and setters. Nothing is validated or derived, so lat and lng stay text and any
 * field may be null until set.
 */
package com.cylerio.zxsq.http.bean.order;

import java.io.Serializable;

public class MapInfo implements Serializable {

    private String roadName;
    private String lat;
    private String lng;
    private String city_name;
    private String houseName;

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    /**
     * count is declared among the methods but is an ordinary field like the others.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCity_name() {
        return city_name;
    }
}
