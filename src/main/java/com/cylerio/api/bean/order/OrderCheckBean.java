/*
 * Describes one inspection node of an order, with fields read by Gson from the key in each
 * @SerializedName. It holds the planned start, end and days, the real start and end, a sort
 * number, node id and name, display text and color, plus a nested StatusBean. Every value stays a
 * string, so dates and numbers must be parsed by the caller.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCheckBean implements Serializable {

    @SerializedName("sname")
    public String sname;
    @SerializedName("start")
    public String start;
    @SerializedName("end")
    public String end;
    @SerializedName("days")
    public String days;
    @SerializedName("start_real")
    public String startReal;
    @SerializedName("end_real")
    public String endReal;
    @SerializedName("now_status")
    public String nowStatus;
    @SerializedName("sort_num")
    public String sortNum;
    @SerializedName("node_id")
    public String nodeId;
    @SerializedName("node_name")
    public String nodeName;
    @SerializedName("text")
    public String text;
    @SerializedName("check_name")
    public String checkName;
    @SerializedName("color")
    public String color;
    /**
     * This nested object under "status" remains null when the key is missing.
     */
    @SerializedName("status")
    public StatusBean status;

    /**
     * Holds a status value, its display name and a person's name for each of hz, foreman, user and
     * jl, plus the is_jl_show flag. All of them are strings.
     */
    public static class StatusBean implements Serializable {
        @SerializedName("hz")
        public String hz;
        @SerializedName("hz_status_name")
        public String hzStatusName;
        @SerializedName("foreman")
        public String foreman;
        @SerializedName("foreman_status_name")
        public String foremanStatusName;
        @SerializedName("user")
        public String user;
        @SerializedName("user_status_name")
        public String userStatusName;
        @SerializedName("jl")
        public String jl;
        @SerializedName("jl_status_name")
        public String jlStatusName;
        @SerializedName("hz_name")
        public String hzName;
        @SerializedName("foreman_name")
        public String foremanName;
        @SerializedName("jl_name")
        public String jlName;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("is_jl_show")
        public String isJlShow;
    }
}
