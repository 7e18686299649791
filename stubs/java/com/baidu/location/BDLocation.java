// Stand-in for Baidu Location SDK BDLocation (not served): one location fix as LocationClient reports it.
package com.baidu.location;

/**
 * Fields are set only within this package, by LocationClient, whereas the Baidu SDK class has
 * public setters such as setLatitude.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String province;
    String city;
    String district;
    String street;
    String addrStr;
    Address address;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return address;
    }
}
