/*
 * Holds one company showcase entry as plain data: cover image and its intro, logo and short name,
 * style tag, time text and the link to open. Every field is a String with a bare getter and
 * setter, so values, ids included, are stored as given with no parsing or checks and stay null
 * until set.
 */
package com.cylerio.api.bean.company;

/**
 * It implements neither Serializable nor Parcelable, so it cannot be put into a Bundle or Intent
 * as it is.
 */
public class CompanyCase {
    private String shop_id;
    //唯一id
    private String id;
    //标签图的url地址
    private String cover_img;
    //标签图区域简单介绍
    private String intro;

    //logo图名称
    private String short_name;
    //logo图标图标URL地址
    private String logo_img;
    //列表页底部风格标签
    private String style;
    //列表页底部时间：例如2016.05或2014~2016
    private String add_time;
    //标签图的跳转页面URL地址
    private String target_url;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

}
