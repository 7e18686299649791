/*
 * Serializable advert page entry of four strings: activity_name, enable, img_url and url, each
 * with a getter and setter.
 */
package com.cylerio.zxsq.http.bean.advertise;

import java.io.Serializable;

/***
 * @Description 广告页实体类
 * 类名称：NewAdvertise
 */
public class NewAdvertise implements Serializable {
    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    private String activity_name;
    /**
     * enable is a string, not a boolean, and this class gives its values no meaning, so callers
     * must compare the text themselves.
     */
    private String enable;
    private String img_url;
    private String url;

    public String getActivity_name() {
        return activity_name;
    }

    public String getEnable() {
        return enable;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }



}
