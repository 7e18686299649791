/*
 * Holds the detail of one construction site as Gson-mapped public fields, with a flat stage list,
 * a list of other orders and a comment object. Unlike ConstructionDetailBean, its stages are flat
 * records of strings and image lists rather than nested check objects. Most values are Strings,
 * but goodComment and OtherOrderBean.distance are doubles, which Gson reads as numbers and leaves
 * at 0.0 when the key is missing.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 施工工地详情
 */
public class ConstructionSiteDetailBean implements Serializable {


    @SerializedName("order_id")
    public String orderId;
    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("renovation_way")
    public String renovationWay;
    @SerializedName("button_official")
    public String buttonOfficial;
    @SerializedName("interval")
    public String interval;
    /**
     * The key spelling, including the capital I, must match the source exactly, since Gson
     * compares names case-sensitively; a mismatch leaves the list null.
     */
    @SerializedName("supervisor_check_Info")
    public List<QCInfo> mSupervisorCheckInfo;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("is_max")
    public String isMax;
    @SerializedName("housing_name")
    public String housingName;
    @SerializedName("foreman_all_comment")
    public String foremanAllComment;
    /**
     * Start and end dates stay as text; nothing here parses them or checks that the start comes
     * before the end.
     */
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("room_model")
    public String roomModel;
    @SerializedName("show_bottom_button")
    public String showBottomButton;
    @SerializedName("foreman_id")
    public String foremanId;
    @SerializedName("content_official")
    public String contentOfficial;
    @SerializedName("room_number")
    public String roomNumber;
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("is_report")
    public String isReport;
    @SerializedName("comment_info")
    public UserCommentBean commentInfo;//评论信息
    @SerializedName("house_type_name")
    public String houseTypeName;
    @SerializedName("stage_list")
    public List<StageListBean> stageList;
    @SerializedName("area")
    public String area;
    /**
     * Declared as double, so a missing key gives 0.0, which looks the same as a real zero;
     * ForemanBean keeps good_comment as a String instead.
     */
    @SerializedName("good_comment")
    public double goodComment;
    @SerializedName("other_order")
    public List<OtherOrderBean> otherOrder;
    @SerializedName("node_id")
    public String nodeId;
    @SerializedName("cost")
    public String cost;
    @SerializedName("site_id")
    public String siteId;
    @SerializedName("style")
    public String style;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("node_name")
    public String nodeName;
    @SerializedName("avatar_img")
    public String avatarImg;
    @SerializedName("visit_num")
    public String visitNum;
    @SerializedName("is_visit")
    public String isVisit;
    @SerializedName("stage_id")
    public String stageId;
    @SerializedName("house_type_id")
    public String houseTypeId;
    @SerializedName("style_id")
    public String styleId;
    @SerializedName("ordering_num")
    public String orderingNum;
    @SerializedName("work_age")
    public String workAge;

    /**
     * One stage as a flat record: times, names, status text and images, each a String apart from
     * the two image lists.
     */
    public static class StageListBean implements Serializable{
        @SerializedName("score")
        public String score;
        @SerializedName("add_time")
        public String addTime;
        @SerializedName("image")
        public String image;
        @SerializedName("node_id")
        public String nodeId;
        @SerializedName("user_time")
        public String userTime;
        @SerializedName("user")
        public String user;
        @SerializedName("image_count")
        public String imageCount;
        @SerializedName("stage_id")
        public String stageId;
        @SerializedName("operate_time")
        public String operateTime;
        @SerializedName("jianli_time")
        public String jianliTime;
        @SerializedName("user_mobile")
        public String userMobile;
        @SerializedName("node_name")
        public String nodeName;
        @SerializedName("comment")
        public String comment;
        @SerializedName("jianli")
        public String jianli;
        @SerializedName("pay_status")
        public String payStatus;
        @SerializedName("content")
        public String content;
        @SerializedName("status")
        public String status;
        /**
         * Plain image strings; image_list_new below carries richer entries, and the two lists are
         * filled independently, so either may be null.
         */
        @SerializedName("image_list")
        public List<String> imageList;
        @SerializedName("operate")
        public String operate;

        /**
         * Declared between fields; its placement has no effect on mapping.
         */
        public static class ImageListNewBean implements Serializable {
            @SerializedName("img")
            public String img;// 直播图片
            @SerializedName("standard")
            public String standard;//非直播图片
        }
        @SerializedName("image_list_new")
        public List<ImageListNewBean> imageListNew;

    }

    /**
     * Close to ConstructionDetailBean.OtherConstructionOrderBean, but without is_done and with a
     * numeric distance.
     */
    public static class OtherOrderBean implements Serializable {
        @SerializedName("housing_id")
        public String housingId;
        @SerializedName("node_name")
        public String nodeName;
        @SerializedName("housing_name")
        public String housingName;
        @SerializedName("scene_path")
        public String scenePath;
        /**
         * Read as a number, so a non-numeric string under this key makes Gson fail the parse of
         * the whole response.
         */
        @SerializedName("distance")
        public double distance;
        @SerializedName("id")
        public String id;
        @SerializedName("order_id")
        public String orderId;
    }
}
