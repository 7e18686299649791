/*
 * Holds one house found by a nearby search: house name, lat and lng, address, city and a count,
 * all as strings. Instances come either from the empty constructor plus setters or from the
 * five-argument constructor, and every field stays freely mutable afterwards.
 */
package com.cylerio.zxsq.http.bean.nearby;

import java.io.Serializable;

public class NearbySearchHouse implements Serializable {

    private String houseName;
    private String lat;
    private String lng;
    private String houseAddress;
    private String city;
    private String count;

    public NearbySearchHouse() {
    }

    /**
     * Takes lat and lng first, then house name, address and city, an order unlike the field
     * declarations; count is not set here and stays null until setCount.
     */
    public NearbySearchHouse(String lat, String lng, String houseName, String houseAddress, String city) {
        this.lat = lat;
        this.lng = lng;
        this.houseName = houseName;
        this.houseAddress = houseAddress;
        this.city = city;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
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

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
