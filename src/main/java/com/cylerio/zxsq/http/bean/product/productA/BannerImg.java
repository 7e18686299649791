/*
 * Read-only serializable holder of a single img_http_url string, with no setter.
 */
package com.cylerio.zxsq.http.bean.product.productA;

import java.io.Serializable;

public class BannerImg implements Serializable {

    private String img_http_url;

    public String getImg_http_url() {
        return img_http_url;
    }
}
