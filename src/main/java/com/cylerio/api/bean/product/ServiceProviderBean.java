/*
 * Holds the service provider block of product details: a link, a title and an image, all strings
 * with plain accessors. ProductDetailsInfo1 keeps one instance in service_provider, and nothing
 * here checks or parses the link or the image value.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class ServiceProviderBean implements Serializable {
    private String service_url;
    private String service_title;//贷款服务 商家提供
    private String service_img;

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_img() {
        return service_img;
    }

    public void setService_img(String service_img) {
        this.service_img = service_img;
    }
}
