/*
 * Holds one tab banner image for product details: its address, an id, a subtitle and a title, each
 * a string with a plain accessor pair. ProductDetailsInfo1 keeps a list of these in tab_web; no
 * field is checked or parsed here.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class TabWeb implements Serializable{
    private String img_http_url;// 详情页的图片地址
    private String image_id;// cut"
    private String img_vice_title;// 蓝"
    /**
     * No payload sample is given for this title; it is stored as received, like the other three.
     */
    private String img_title;

    public String getImg_http_url() {
        return img_http_url;
    }

    public void setImg_http_url(String img_http_url) {
        this.img_http_url = img_http_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImg_vice_title() {
        return img_vice_title;
    }

    public void setImg_vice_title(String img_vice_title) {
        this.img_vice_title = img_vice_title;
    }

    public String getImg_title() {
        return img_title;
    }

    public void setImg_title(String img_title) {
        this.img_title = img_title;
    }
}
