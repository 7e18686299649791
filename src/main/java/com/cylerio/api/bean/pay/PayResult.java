/*
 * Pairs an int status, 0 unless supplied, with a url string; both have getters only.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class PayResult implements Serializable {

    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
