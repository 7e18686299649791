/*
 * Holds one page of company comments as read from JSON by Gson: the company's praise figures,
 * comment tags, paging data and a list of ListBean entries. Each ListBean is one comment with its
 * author, score, images, the company's reply, a follow-up comment and order details. Most values,
 * numbers included, are kept as Strings, so callers parse them before doing arithmetic.
 */
package com.cylerio.api.bean.company;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.base.Page;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取公司评论列表
 */

public class CompanyCommentResult {

    @SerializedName("public_praise")
    public String publicPraise;//公司好评
    @SerializedName("public_praise_txt")
    public String publicPraiseTxt;//公司好评
    @SerializedName("list")
    public List<ListBean> list;
    @SerializedName("page")
    public Page page;
    @SerializedName("comment_tags")
    public List<String> commentTags;

    /**
     * Serializable; writing an instance succeeds only while every non-null field, including the
     * elements of recommendCompanyList, is Serializable too.
     */
    public static class ListBean implements Serializable{
        @SerializedName("content")
        public String content;//评论内容
        //推荐的公司列表
        public List<CompanyListResult.CompanyListBean> recommendCompanyList;
        @SerializedName("user_id")
        public String userId;//用户ID
        /**
         * The JSON key is score while the Java field is rank; renaming the field is harmless, but
         * changing the annotation text breaks the mapping.
         */
        @SerializedName("score")
        public String rank;//评论分数：例如1.00
        @SerializedName("gender")
        public String gender;//性别：0-女 1-男 2-保密
        @SerializedName("date")
        public String date;//评论添加时间：例如09.23
        @SerializedName("area_name")
        public String housingName;//评论小区名称
        @SerializedName("comment_id")
        public String commentID;//评论ID
        @SerializedName("user_name")
        public String userName;//用户名称
        @SerializedName("img_count")
        public String imgCount;//晒图数量
        @SerializedName("short_name")
        public String companyName;//公司名称
        @SerializedName("add_time")
        public String addTime;//晒图添加时间：例如2016.09.23
        @SerializedName("replay_comment")
        public String shopReply;//公司回复内容
        /**
         * Read as a number; when the key is missing, bg stays 0, which is neither of the two
         * listed styles.
         */
        @SerializedName("bg")
        public int bg;//背景样式：1-蓝色 2-红色
        @SerializedName("is_foreman")
        public String isForeman;//是否是组长
        @SerializedName("head_url")
        public String headUrl;//评论者头像
        @SerializedName("is_praise")
        public String isPraise;//是否点过赞
        @SerializedName("praise_count")
        public int praiseCount;//赞数量
        @SerializedName("img_arr")
        public List<String> imgArr;//晒图地址链接列表
        @SerializedName("additional_content")
        public String appendComment;//追评内容
        @SerializedName("additional_images")
        public List<String> additionalImages;//追评图片列表
        @SerializedName("shop_id")
        public String shop_id;//公司ID
        @SerializedName("shop_name")
        public String shop_name;//公司名称
        @SerializedName("shop_logo")
        public String shop_logo;//公司LOGO

        // 追评数据
        @SerializedName("additional_time")
        public String additionalTime; // 追评时间
        @SerializedName("additional_time_tex")
        public String appendCommentDays;//追评距离评论时间多少天
        @SerializedName("operator_id")
        public String operatorId;
        @SerializedName("housing_id")
        public String housingId;//楼盘id

        @SerializedName("house_name")
        public String house_name;//房子详细地址
        @SerializedName("order_id")
        public String orderId;//订单id
        @SerializedName("mobile")
        public String mobile;//用户mobile
        @SerializedName("decorate_stage")
        public String decorate_stage;//用户工程状态
    }
}
