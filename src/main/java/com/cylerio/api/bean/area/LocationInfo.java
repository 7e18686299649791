/*
 * Carries one place's coordinates and address parts between Android components as a Parcelable.
 * writeToParcel writes nine values in a fixed order and the Parcel constructor reads them back in
 * that same order. CREATOR is the static field Android uses to rebuild the object, and its
 * newArray backs typed Parcelable arrays.
 */
package com.cylerio.api.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place the location service or the map search found; handed back to the caller as a Parcelable
 * extra.
 */
public class LocationInfo implements Parcelable {

    private String city;
    /**
     * latitude, longitude and house are public as well as having accessors, so they can be set
     * directly, bypassing the setters.
     */
    public double latitude;
    public double longitude;
    private String address;
    private String district;
    private String province;
    private String street;
    private String country;
    public String house;

    public LocationInfo() {
    }

    /**
     * Reads must match writeToParcel field for field and type for type; a String written before
     * latitude but read after it would make every later value come out shifted.
     */
    protected LocationInfo(Parcel in) {
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        district = in.readString();
        province = in.readString();
        street = in.readString();
        country = in.readString();
        house = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(district);
        dest.writeString(province);
        dest.writeString(street);
        dest.writeString(country);
        dest.writeString(house);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0 is returned.
        return 0;
    }

    /**
     * Android requires this exact static field name to unparcel the class.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
