/*
 * Read-only ad name and URL pair, both null until deserialized.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;

public class HomeAdv implements Serializable {

    private String ad_name;
    private String url;

    public String getAd_name() {
        return ad_name;
    }

    public String getUrl() {
        return url;
    }
}
