/*
 * Holds one foreman's profile as Gson-mapped fields and adds three checks that decide whether
 * parts of the profile are shown. Each check returns false for a null or empty value and otherwise
 * parses the text with Integer.valueOf, so text that is not a plain integer throws
 * NumberFormatException to the caller instead of returning false.
 */
package com.cylerio.api.bean.foreman;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ForemanBean implements Serializable {

    /**
     * 工长ID
     */
    @SerializedName("foreman_id")
    public String foremanId;
    /**
     * 工长姓名
     */
    @SerializedName("real_name")
    public String realName;

    /**
     * 经验
     */
    @SerializedName("experience")
    public String experience;
    /**
     * 头像
     */
    @SerializedName("avatar_img")
    public String avatarImg;
    /**
     * 点评次数
     */
    @SerializedName("comment_num")
    public String commentNum;
    /**
     * 好评率
     */
    @SerializedName("good_comment")
    public String goodComment;
    /**
     * 用户手机号码
     */
    @SerializedName("mobile")
    public String mobile;
    /**
     * rankLevel, rankLevelText and rankLevelNum are three independent keys; nothing here derives
     * one from another.
     */
    @SerializedName("rank_level")
    public String rankLevel;
    @SerializedName("status")
    public String status;
    @SerializedName("stop_status")
    public String stopStatus;
    @SerializedName("deal_num")
    public String dealNum;
    @SerializedName("deal_num_cycle")
    public String dealNumCycle;
    /**
     * 距离
     */
    @SerializedName("distance")
    public String distance;
    @SerializedName("score")
    public String score;
    @SerializedName("lat")
    public String lat;
    /**
     * 证书
     */
    @SerializedName("career")
    public List<String> career;
    @SerializedName("site_id")
    public String siteId;
    /**
     * Text read by showDateAble; it must be a plain integer string or that method throws.
     */
    @SerializedName("date_able")
    public String dateAble;
    /**
     * 装修风格
     */
    @SerializedName("feature")
    public String feature;
    @SerializedName("recommend")
    public String recommend;
    @SerializedName("remark")
    public String remark;

    @SerializedName("num")
    public String num;
    @SerializedName("lng")
    public String lng;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("appoint_num")
    public String appointNum;
    @SerializedName("accept_num_cycle")
    public String acceptNumCycle;
    @SerializedName("accept_num")
    public String acceptNum;
    /**
     * 工长年限
     */
    @SerializedName("work_age")
    public String workAge;
    @SerializedName("worker_num")
    public String workerNum;
    @SerializedName("rank_level_text")
    public String rankLevelText;
    /**
     * Some fields keep snake_case Java names; the annotation, not the Java name, decides the key.
     */
    @SerializedName("construction_location")
    public String construction_location;
    @SerializedName("rank_level_num")
    public String rankLevelNum;
    @SerializedName("site_name")
    public String siteName;
    @SerializedName("case_num")
    public String caseNum;
    /**
     * 是否已收藏
     */
    @SerializedName("is_collect")
    public String isCollect;
    /**
     * 星级
     */
    @SerializedName("good_remark")
    public String goodRemark;
    /**
     * 今日评价
     */
    @SerializedName("today_date")
    public String todayDate;
    /**
     * 工长原籍
     */
    @SerializedName("origo")
    public String origo;
    /**
     * 省
     */
    @SerializedName("origo_province")
    public String origoProvince;
    /**
     * 市
     */
    @SerializedName("origo_city")
    public String origoCity;
    /**
     * 区
     */
    @SerializedName("origo_country")
    public String origoCountry;
    /**
     * Price as text; parse it before any arithmetic and allow for null.
     */
    @SerializedName("bargain_price")
    public String bargainPrice;
    /**
     * Also text; ConstructionDetailBean and ConstructionSiteDetailBean hold a field under the same
     * key.
     */
    @SerializedName("is_max")
    public String isMax;
    /**
     * 是否显示底部评价按钮
     */
    private String show_bottom_button;
    /**
     * 工长简介
     */
    @SerializedName("introduce")
    public String mIntroduce;
    @SerializedName("foreman_article_count")
    public String mForemanArticleCount;
    @SerializedName("renovated_district")
    public String renovated_district;
    @SerializedName("button_official")
    public String buttonOfficial;
    @SerializedName("content_official")
    public String contentOfficial;
    /**
     * 选房意向
     */
    @SerializedName("intention_count")
    public String intention_count;
    @SerializedName("order_showcase_num")
    public String orderShowcaseNum;

    /**
     * 在1到5之间的话就显示
     */
    public boolean showDateAble() {
        // TextUtils.isEmpty treats null and "" alike, so both take the false branch without
        // parsing.
        if (!TextUtils.isEmpty(dateAble)) {
            // Integer.valueOf accepts only an optional sign and digits, so "3" parses but "3.0" or
            // " 3" throws NumberFormatException.
            int dataableInt = Integer.valueOf(dateAble);
            // Keeps 1 to 5 inclusive: "0" gives false, "1" and "5" give true, "6" gives false.
            if (dataableInt > 5 || dataableInt <= 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True only when todayDate parses to a positive integer: "2" gives true, "0" or "-1" gives
     * false, null or "" gives false, and non-integer text throws.
     */
    public boolean showTodaydate() {
        if (!TextUtils.isEmpty(todayDate)) {
            int todaydateInt = Integer.valueOf(todayDate);
            if (todaydateInt > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same rule applied to goodRemark: "4" gives true, "0" gives false, empty gives false, and
     * "4.5" throws NumberFormatException.
     */
    public boolean showGoodRemark() {
        if (!TextUtils.isEmpty(goodRemark)) {
            int good_reamrk = Integer.valueOf(goodRemark);
            if (good_reamrk > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The backing field is private and unannotated, so with Gson's default naming it is filled by
     * reflection under its own field name as the key; renaming the field changes the key it reads,
     * while this getter and setter serve callers only.
     */
    public String getShow_bottom_button() {
        return show_bottom_button;
    }

    public void setShow_bottom_button(String show_bottom_button) {
        this.show_bottom_button = show_bottom_button;
    }
}
