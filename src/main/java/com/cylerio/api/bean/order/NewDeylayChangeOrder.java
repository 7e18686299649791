/*
 * Read-only number of days and a cause; days is a String, so parse it before any arithmetic.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NewDeylayChangeOrder implements Serializable {

    private String days;
    private String cause;

    public String getDays() {
        return days;
    }

    public String getCause() {
        return cause;
    }
}
