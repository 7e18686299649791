/*
 * Read-only added-fee line with name, quantity, unit price and total, all Strings; total is stored
 * as given, not computed from the other two.
 */
package com.cylerio.api.bean.order.pay;

import java.io.Serializable;

public class FeePlusAdd implements Serializable {

    private String cost_name;
    private String cost_number;
    private String cost_price;
    private String total;

    public String getCost_name() {
        return cost_name;
    }

    public String getCost_number() {
        return cost_number;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getTotal() {
        return total;
    }
}
