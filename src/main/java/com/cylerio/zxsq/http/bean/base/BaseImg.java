/*
 * Serializable image record whose URL is only readable, while its add time can be read and
 * replaced.
 */
package com.cylerio.zxsq.http.bean.base;

import java.io.Serializable;

public class BaseImg implements Serializable {

    private String img_url;
    private String add_time;

    public String getImg_url() {
        return img_url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
