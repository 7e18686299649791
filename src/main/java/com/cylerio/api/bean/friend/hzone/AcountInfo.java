/*
 * Every field is a public string, so callers can read or assign any of them directly, besides the
 * grouped assignment that setOtherParams does.
 */
package com.cylerio.api.bean.friend.hzone;

import java.io.Serializable;

/**
 * The signed-in user as handed to an H5 page: the user's own fields (copied from User through
 * JSON) and the device, app, network and place fields that setOtherParams adds.
 */
public class AcountInfo implements Serializable {

    public String user_id;
    public String mobile;
    public String nick_name;
    public String avatar;
    public String img;
    public String gender;
    public String token;
    public String site_id;

    public String device_id;
    public String app_type;
    public String app_version;
    public String channel;
    public String time_out;
    public String state;
    public String net_name;
    public String latitude;
    public String longitude;
    public String net_type;
    public String page_tag;

    /**
     * Writes the twelve context values into the info argument, not into the object it is called
     * on, and returns that same info; site_id is overwritten too, though it is declared among the
     * user's fields. For example, a.setOtherParams(b, ...) changes b and leaves a untouched. A
     * null info throws NullPointerException at the first assignment.
     */
    public AcountInfo setOtherParams(AcountInfo info, String deviceId, String appType, String appVersion,
                                     String channel, String timeOut, String state, String netName,
                                     String latitude, String longitude, String netType, String pageTag,
                                     String siteId) {
        info.device_id = deviceId;
        info.app_type = appType;
        info.app_version = appVersion;
        info.channel = channel;
        info.time_out = timeOut;
        info.state = state;
        info.net_name = netName;
        info.latitude = latitude;
        info.longitude = longitude;
        info.net_type = netType;
        info.page_tag = pageTag;
        info.site_id = siteId;
        return info;
    }
}
