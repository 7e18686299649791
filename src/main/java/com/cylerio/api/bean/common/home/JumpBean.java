/*
 * Maps named jump targets in a JSON object to HomeNewBean fields; each field is filled from the
 * key in its @SerializedName, not from its Java name.
 */
package com.cylerio.api.bean.common.home;

import com.google.gson.annotations.SerializedName;

public class JumpBean {

    @SerializedName("article_list")
    public HomeNewBean articleList;//文章列表

    @SerializedName("article_detail")
    public HomeNewBean articleDetail;//文章详情

    @SerializedName("mito_host")
    public HomeNewBean mitoHost;//工地列表

    @SerializedName("circle_host")
    public HomeNewBean circleHost;//同圈列表

    @SerializedName("user_center")
    public HomeNewBean userCenter;//用户中心

    @SerializedName("case_detail")
    public HomeNewBean caseDetail;//设计详情

    @SerializedName("auto_alert")
    public HomeNewBean autoAlert;//弹框

    /**
     * MitoDetail and MitoDetailButton are filled from the sketch_detail and sketch_detail_button
     * keys, despite their Java names.
     */
    @SerializedName("sketch_detail")
    public HomeNewBean MitoDetail;//工地详情

    @SerializedName("sketch_detail_button")
    public HomeNewBean MitoDetailButton;//工地详情下子项跳转
}
