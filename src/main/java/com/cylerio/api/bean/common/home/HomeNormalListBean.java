/*
 * Holds a type, image URL and title for one list row; each setter returns this so a row can be
 * built in one chained expression, for example new HomeNormalListBean().setType(t).setTitle(s).
 */
package com.cylerio.api.bean.common.home;

public class HomeNormalListBean {
    private String type;
    private String imageUrl;
    private String title;

    public String getType() {
        return type;
    }

    public HomeNormalListBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public HomeNormalListBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HomeNormalListBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
