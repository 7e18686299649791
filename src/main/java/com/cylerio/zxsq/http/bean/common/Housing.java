/*
 * Describes a housing estate by name, lat and lon, street address, city name and district, all
 * held as strings with matching getters and setters. No setter validates or trims, so any value,
 * including null, is stored as given.
 */
package com.cylerio.zxsq.http.bean.common;

import java.io.Serializable;

public class Housing implements Serializable {

    private String name;
    /**
     * lat and lon stay as text, so callers parse them wherever numbers are needed.
     */
    private String lat;
    private String lon;
    private String addr;
    private String city_name;
    private String district;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
