/*
 * Holds title, info and order strings; title and info have getters and setters, while order is
 * only assigned through setOrder and has no getter.
 */
package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

public class ActiveInfo implements Serializable {

    private String title;
    private String info;
    private String order;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
