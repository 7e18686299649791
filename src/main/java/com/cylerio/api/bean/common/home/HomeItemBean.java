/*
 * Describes one home list item, built by chaining setters that return this; several fields have
 * two accessor names each that read and write the same storage.
 */
package com.cylerio.api.bean.common.home;

import java.util.List;

public class HomeItemBean {
    private String title;
    private String content;
    /**
     * imageId is an int that defaults to 0 when never set, alongside the String imageUrl; nothing
     * here chooses between them.
     */
    private int imageId;
    private String imageUrl;
    private String model;
    private String cate_id;
    private List<HomeNewBean> mList;
    private HomeNewBean mData;
    private boolean isRefresh;
    private List<HomeNewBean> decorating_list;
    private boolean hide;
    private String model_key;

    /**
     * getData and getmData both return mData, and setData and setmData both assign it, so a value
     * set through either name is seen by both getters; only setData returns this for chaining.
     */
    public HomeNewBean getData() {
        return mData;
    }

    public HomeItemBean setData(HomeNewBean mData) {
        this.mData = mData;
        return this;
    }

    public String getModel_key() {
        return model_key;
    }

    public void setModel_key(String model_key) {
        this.model_key = model_key;
    }

    public List<HomeNewBean> getmList() {
        return mList;
    }

    public void setmList(List<HomeNewBean> mList) {
        this.mList = mList;
    }

    public HomeNewBean getmData() {
        return mData;
    }

    public void setmData(HomeNewBean mData) {
        this.mData = mData;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isHide() {
        return hide;
    }

    /**
     * getList reads the same mList as getmList, and setList is the chaining twin of setmList.
     */
    public List<HomeNewBean> getList() {
        return mList;
    }

    public HomeItemBean setList(List<HomeNewBean> list) {
        this.mList = list;
        return this;
    }

    /**
     * setDecorateList and setDecorating_list write the same decorating_list field; the first
     * returns this, the second returns nothing.
     */
    public HomeItemBean setDecorateList(List<HomeNewBean> decorating_list) {
        this.decorating_list = decorating_list;
        return this;
    }

    public HomeItemBean setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * setModelKey and setModel_key both assign model_key; only setModelKey returns this, so it is
     * the one usable inside a setter chain.
     */
    public HomeItemBean setModelKey(String modelKey) {
        this.model_key = modelKey;
        return this;
    }

    public HomeItemBean setHide(boolean hide) {
        this.hide = hide;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public HomeItemBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getImageId() {
        return imageId;
    }

    public HomeItemBean setImageId(int imageId) {
        this.imageId = imageId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HomeItemBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public HomeItemBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getModel() {
        return model;
    }

    public String getCate_id() {
        return cate_id;
    }

    public HomeItemBean setCate_id(String cate_id) {
        this.cate_id = cate_id;
        return this;
    }

    public List<HomeNewBean> getDecorating_list() {
        return decorating_list;
    }

    public void setDecorating_list(List<HomeNewBean> decorating_list) {
        this.decorating_list = decorating_list;
    }
}
