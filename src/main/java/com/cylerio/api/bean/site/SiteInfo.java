/*
 * Describes one site with string ids, names and coordinates plus two int flags. The coordinates
 * stay strings, so lat and lng must be parsed before any distance math. The two int flags have
 * getters only and read 0 when never supplied.
 */
package com.cylerio.api.bean.site;

import java.io.Serializable;

public class SiteInfo implements Serializable {

    private String site_id;
    private String site_name;
    private int is_home_version;
    private String lat;
    private String lng;
    private String area_name;
    private int is_foreman_process;
    private String province;
    private String sortLetter;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getIs_home_version() {
        return is_home_version;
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

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getIs_foreman_process() {
        return is_foreman_process;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * sortLetter is plain state on the bean: getSortLetter returns whatever the last call here
     * stored, or null before any call.
     */
    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getSortLetter() {
        return sortLetter;
    }
}
