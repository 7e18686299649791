/*
 * Serializable row of eleven String fields, each with a getter and setter that copy the value in
 * or out with no conversion. No method computes anything: prices, counts, totals and days arrive
 * and leave as text.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

/**
 * <b>Description:</b> 增减项-增项Bean
 */
public class AddAndCutListBean implements Serializable {
    /**
     * type and cost_type are separate fields with no link in this class, so setting one leaves the
     * other unchanged.
     */
    private String type;
    private String category_name;
    private String cost_name;
    /**
     * cost_price and cost_number are Strings, so multiplying them requires parsing first. A null
     * or non-numeric value fails at that parse, not here.
     */
    private String cost_price;
    private String cost_number;
    /**
     * subtotal and small_total are both stored as given. Nothing here derives either one from
     * price and number or keeps them equal.
     */
    private String subtotal;
    private String small_total;
    private String node_name;
    private String by_days;
    private String id;
    private String cost_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getCost_number() {
        return cost_number;
    }

    public void setCost_number(String cost_number) {
        this.cost_number = cost_number;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSmall_total() {
        return small_total;
    }

    public void setSmall_total(String small_total) {
        this.small_total = small_total;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getBy_days() {
        return by_days;
    }

    public void setBy_days(String by_days) {
        this.by_days = by_days;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }
}
