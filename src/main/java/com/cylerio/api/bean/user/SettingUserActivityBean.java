/*
 * Holds an activity's name and URL, read from the keys url and activity_name.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

public class SettingUserActivityBean {

    @SerializedName("url")
    public String url;
    @SerializedName("activity_name")
    public String activityName;


}
