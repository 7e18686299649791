/*
 * Single read-only back_url string, null when the reply omits it.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class ShortUrlResult implements Serializable {

    private String back_url;

    public String getBack_url() {
        return back_url;
    }
}
