/*
 * Fee breakdown for one node: base amount, coupon amount, actual amount, receive_price, two
 * running totals and two lists of FeePlusAdd items, all stored as given. Amounts are Strings, so
 * no method here checks that actual_amount equals amount minus coupon_amount or that plus_total
 * and add_total match their lists. A fixed serialVersionUID keeps serialized forms readable while
 * field names and types stay the same.
 */
package com.cylerio.api.bean.order.pay;

import java.io.Serializable;
import java.util.List;

public class FeeDetail implements Serializable{

	private static final long serialVersionUID = 1L;

	private String node_id;

    private String actual_amount;

    private String amount;

    private String coupon_amount;

    private String plus_total;

    private String add_total;

    private String receive_price;

    /**
     * Both item lists start null, unlike the lists in StateBean, so callers must null-check before
     * iterating; serializing this object also needs FeePlusAdd and the list implementation to be
     * serializable.
     */
    private List<FeePlusAdd> fee_plus;

    private List<FeePlusAdd> fee_add;

    public String getReceive_price() {
        return receive_price;
    }

    public void setReceive_price(String receive_price) {
        this.receive_price = receive_price;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getPlus_total() {
        return plus_total;
    }

    public void setPlus_total(String plus_total) {
        this.plus_total = plus_total;
    }

    public String getAdd_total() {
        return add_total;
    }

    public void setAdd_total(String add_total) {
        this.add_total = add_total;
    }

    public List<FeePlusAdd> getFee_plus() {
        return fee_plus;
    }

    public void setFee_plus(List<FeePlusAdd> fee_plus) {
        this.fee_plus = fee_plus;
    }

    public List<FeePlusAdd> getFee_add() {
        return fee_add;
    }

    public void setFee_add(List<FeePlusAdd> fee_add) {
        this.fee_add = fee_add;
    }

}
