/*
 * Serializable model of one evaluation entry, filled from the JSON keys named in Gson's
 * SerializedName annotations. It keeps display, rank and ctime as raw strings and holds a nested
 * foreman reply object.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluationListBean implements Serializable{

    @SerializedName("id")
    public String id;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("display")
    public String display;

    @SerializedName("rank")
    public String rank;

    @SerializedName("content")
    public String content;

    @SerializedName("ctime")
    public String ctime;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Stays null when the JSON has no foreman_reply_info key, because Gson leaves absent fields
     * unset.
     */
    @SerializedName("foreman_reply_info")
    public ForemanReplyInfoBean foremanReplyInfo;


    /**
     * Must stay Serializable, because serializing an EvaluationListBean also writes this field,
     * and a non-serializable value there fails with NotSerializableException.
     */
    public static class ForemanReplyInfoBean implements Serializable {

        @SerializedName("content")
        public String content;

        @SerializedName("comment_id")
        public String commentId;

        @SerializedName("foreman_id")
        public String foremanId;

        @SerializedName("real_name")
        public String realName;

        @SerializedName("add_time")
        public String addTime;



    }
}
