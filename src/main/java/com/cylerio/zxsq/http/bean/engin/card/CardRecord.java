/*
 * Serializable record exposing a single at_date string through its getter.
 */
package com.cylerio.zxsq.http.bean.engin.card;

import java.io.Serializable;

public class CardRecord implements Serializable {

    private String at_date;

    public String getAt_date() {
        return at_date;
    }
}
