/*
 * Serializable record with public fields, each mapped by Gson's SerializedName to a snake_case
 * key. Java names such as nodeId and jianLiImgs can therefore change without affecting which key
 * fills them. The nested JlImage holds a stage id and a path for each entry in the jl_img list.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckRecord implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("node_id")
    public String nodeId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("pid")
    public String pid;
    @SerializedName("nid")
    public String nid;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_role")
    public String userRole;
    @SerializedName("reslut")
    public String reslut;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public String status;
    @SerializedName("add_time")
    public String addTime;

    @SerializedName("score")
    public String score;

    @SerializedName("jl_img")
    public List<JlImage> jianLiImgs;

    /**
     * Static nested and Serializable, which lets the outer record's list serialize along with it.
     */
    public static class JlImage implements Serializable {
        @SerializedName("stage_id")
        public String stageId;
        @SerializedName("scene_path")
        public String scenePath;


    }
}
