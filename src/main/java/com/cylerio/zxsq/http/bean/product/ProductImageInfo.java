/*
 * Read-only image entry holding img_url, img_http_url and img_title strings, exposed only through
 * getters and never set here.
 */
package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

public class ProductImageInfo implements Serializable {

    private String img_url;
    private String img_http_url;
    private String img_title;

    public String getImg_url() {
        return img_url;
    }

    public String getImg_http_url() {
        return img_http_url;
    }

    public String getImg_title() {
        return img_title;
    }
}
