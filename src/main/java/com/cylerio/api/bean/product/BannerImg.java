/*
 * Holds two image address strings, img_url and img_http_url, each with a getter only.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class BannerImg implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    private String img_http_url;

    public String getImg_http_url() {
        return img_http_url;
    }
}
