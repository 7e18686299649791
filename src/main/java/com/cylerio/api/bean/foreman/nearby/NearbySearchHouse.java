/*
 * Describes a house location for a nearby search: coordinates, house name and address, city,
 * district, the raw search input and a count. Three constructors fill different subsets (none;
 * only searchInput; or lat, lng, house name, address and city), and fields left out stay null.
 * searchInput has a getter but no setter, so within this class only the one-argument constructor
 * sets it.
 */
package com.cylerio.api.bean.foreman.nearby;

import java.io.Serializable;

public class NearbySearchHouse implements Serializable {

    /**
     * Latitude and longitude are kept as strings, so any numeric use needs them parsed first.
     */
    private String lat;
    private String lng;
    public NearbySearchHouse() {
    }

    public NearbySearchHouse(String searchInput) {
        this.searchInput = searchInput;
    }

    public NearbySearchHouse(String lat, String lng, String houseName, String houseAddress, String city) {
        this.lat = lat;
        this.lng = lng;
        this.houseName = houseName;
        this.houseAddress = houseAddress;
        this.city = city;
    }

    public String houseName;
    public String city;
    public String district;
    private String houseAddress;
    private String searchInput;
    private String count;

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

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getSearchInput() {
        return searchInput;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
