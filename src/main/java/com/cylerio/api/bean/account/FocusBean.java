/*
 * Holds one followed entry that Gson fills from JSON. Each field is matched to its key through
 * @SerializedName, so the article count stays text while collect_num is read as a number.
 */
package com.cylerio.api.bean.account;

import com.google.gson.annotations.SerializedName;

public class FocusBean {
    public boolean isFocus = true;

    @SerializedName("id")
    public String id;
    @SerializedName("parent")
    public String parentId;
    @SerializedName("img")
    public String img;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("jump")
    public String jump;
    @SerializedName("atricle_num")
    public String atricleNum;
    @SerializedName("collect_num")
    public int collectNum;
}
