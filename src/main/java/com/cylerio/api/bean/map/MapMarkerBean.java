/*
 * Read-only holder, filled only by deserialization, for a latitude and longitude together with
 * avatar, content, house_name and user_name Strings.
 */
package com.cylerio.api.bean.map;

import java.io.Serializable;

public class MapMarkerBean implements Serializable {

    private String avatar;
    private String content;
    private String house_name;
    /**
     * Held as text: Double.parseDouble throws on a null or non-numeric value.
     */
    private String latitude;
    private String longitude;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUser_name() {
        return user_name;
    }
}
