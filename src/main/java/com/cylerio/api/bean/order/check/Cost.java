/*
 * Holds one cost line as six String fields with matching getters and setters. Quantity, unit price
 * and total are all text, and no method here checks that total equals cost_number times
 * cost_price, so any arithmetic must parse them first.
 */
package com.cylerio.api.bean.order.check;

public class Cost {

    private String cost_type;

    private String cost_name;

    private String cost_number;

    private String cost_price;

    /**
     * Stored on its own and never recomputed from cost_number and cost_price.
     */
    private String total;

    private String cause;

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_number() {
        return cost_number;
    }

    public void setCost_number(String cost_number) {
        this.cost_number = cost_number;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }


}
