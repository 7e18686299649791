/*
 * Gathers what one share action needs: a platform name, generic text, title and URLs, qq-, wechat-
 * and sina-prefixed text and title variants, an image given as a resource id, URL or local path,
 * site details and a ShareSDK PlatformActionListener. Every value is a plain mutable property set
 * one by one; the class chooses no variant and sends nothing itself, leaving both to whoever reads
 * the properties.
 */
package com.cylerio.zxsq.http.bean.share;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.io.Serializable;

public class Share implements Serializable {

    private String platformName;
    private String text;
    private String title;
    /**
     * An int, so it defaults to 0 when never set, while the string fields default to null.
     */
    private int imgResouceId;
    private String name;
    private String qqText;
    private String qqTitle;
    /**
     * The qq-, wechat- and sina-prefixed fields sit beside the generic text and title; which one
     * applies is decided by the code that reads them, not here.
     */
    private String wechatText;
    private String imageUrl;
    private String url;
    private String sinaText;
    private String wechatTitle;
    private String imagePath;
    /**
     * Serializing a Share succeeds only if this listener is null or itself serializable, since the
     * field is not transient.
     */
    private PlatformActionListener platformActionListener;
    private String site;
    private String siteUrl;
    private String titleUrl;
    private String wechatMomentTitle;
    private String address;
    private String comment;

    /**
     * The context argument is neither stored nor read, so a new instance has every string and the
     * listener null and imgResouceId 0.
     */
    public Share(Context context) {
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgResouceId() {
        return imgResouceId;
    }

    public String getName() {
        return name;
    }

    public void setImgResouceId(int imgResouceId) {
        this.imgResouceId = imgResouceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQqText() {
        return qqText;
    }

    public void setQqText(String qqText) {
        this.qqText = qqText;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getWechatText() {
        return wechatText;
    }

    public void setWechatText(String wechatText) {
        this.wechatText = wechatText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSinaText() {
        return sinaText;
    }

    public void setSinaText(String sinaText) {
        this.sinaText = sinaText;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getWechatMomentTitle() {
        return wechatMomentTitle;
    }

    public void setWechatMomentTitle(String wechatMomentTitle) {
        this.wechatMomentTitle = wechatMomentTitle;
    }

    /**
     * address and comment are read-only here; no method of this class assigns them.
     */
    public String getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }
}
