/*
 * Read-only line of a cost change: name, type, cause, quantity, unit price and total, all as
 * Strings.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NewCostChangeChild implements Serializable {

    private String cause;
    private String cost_name;
    private String cost_number;
    private String cost_price;
    private String cost_type;
    /**
     * Stored as given; nothing here multiplies cost_number by cost_price, so total need not match
     * them.
     */
    private String total;

    public String getCause() {
        return cause;
    }

    public String getCost_name() {
        return cost_name;
    }

    public String getCost_number() {
        return cost_number;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getCost_type() {
        return cost_type;
    }

    public String getTotal() {
        return total;
    }
}
