/*
 * Holds a comment summary: a show flag, average score, comment total, comment score and a
 * countList of strings, plus a list of cases. Each CaseListBean links a foreman to a showcase and
 * order with housing, style and layout details, and embeds a full UserCommentBean.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserCommentListBean implements Serializable{
    @SerializedName("is_show")
    public String isShow;
    @SerializedName("avg_score")
    public String avgScore;

    @SerializedName("comment_total")
    public String commentTotal;
    @SerializedName("comment_score")
    public String commentScore;
    /**
     * This key is camel-case countList, unlike the snake_case keys around it, so it must match the
     * server's spelling exactly.
     */
    @SerializedName("countList")
    public List<String> countList;

    @SerializedName("case_list")
    public List<CaseListBean> caseList;

    public static class CaseListBean {
        @SerializedName("img_count")
        public String imgCount;
        @SerializedName("foreman_avatar")
        public String foreman_avatar;
        @SerializedName("foreman_name")
        public String foreman_name;

        /**
         * comment_info carries a complete UserCommentBean, so its nested user, reply and image
         * fields are available for each case.
         */
        @SerializedName("comment_info")
        public UserCommentBean commentInfo;
        @SerializedName("foreman_id")
        public String foreman_id;
        @SerializedName("showcase_id")
        public String showcaseId;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("housing_name")
        public String housingName;
        @SerializedName("area")
        public String area;                     //地区
        @SerializedName("style")
        public String style;                    //风格
        @SerializedName("style_id")
        public String styleId;                  //风格id
        @SerializedName("house_type")
        public String houseType;                //户型
        @SerializedName("house_type_id")
        public String houseTypeId;              //户型id
        @SerializedName("renovation_budget")
        public String renovationBudget;         //预算
        @SerializedName("housing_id")
        public String housingId;                //小区id

    }


}
