/*
 * Pairs an id with an amount, both strings set and read freely; callers parse amount before any
 * arithmetic.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class CuponDetail implements Serializable {

    private String id;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
