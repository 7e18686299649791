/*
 * Holds payment details for one order node as strings: node_name, receive_price, amount and
 * pay_amount, finance_id, deduction_plus and order_deduction_plus, wallet_amount, paying_time with
 * paying_time_timeout, back_node, warn_text and yeepay_module. Amounts are text, so any arithmetic
 * needs a parse by the caller, and any unset field is null. Each accessor reads or replaces a
 * single field, so no call order is required.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class NewPayInfo implements Serializable {
    /**
     * Explicit stream identifier, so Java serialization does not derive one from the class layout;
     * added or removed fields then follow the standard compatibility rules.
     */
    private static final long serialVersionUID = 3876829634732451188L;

    private String node_name;
    private String receive_price;
    private String amount;
    private String finance_id;
    private String pay_amount;
    private String order_deduction_plus;

    private String deduction_plus;
    private String paying_time;

    private String wallet_amount;
    private String yeepay_module;

    public String getOrder_deduction_plus() {
        return order_deduction_plus;
    }

    public void setOrder_deduction_plus(String order_deduction_plus) {
        this.order_deduction_plus = order_deduction_plus;
    }

    public String getDeduction_plus() {
        return deduction_plus;
    }

    public void setDeduction_plus(String deduction_plus) {
        this.deduction_plus = deduction_plus;
    }

    public String getBack_node() {
        return back_node;
    }

    public void setBack_node(String back_node) {
        this.back_node = back_node;
    }

    /**
     * back_node and warn_text are declared after the accessors that use them, which Java permits.
     */
    private String back_node;
    private String warn_text;

    public String getWarn_text() {
        return warn_text;
    }

    public void setWarn_text(String warn_text) {
        this.warn_text = warn_text;
    }

    public String getPaying_time_timeout() {
        return paying_time_timeout;
    }

    public void setPaying_time_timeout(String paying_time_timeout) {
        this.paying_time_timeout = paying_time_timeout;
    }

    private String paying_time_timeout;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getFinance_id() {
        return finance_id;
    }

    public void setFinance_id(String finance_id) {
        this.finance_id = finance_id;
    }

    public String getReceive_price() {
        return receive_price;
    }

    public void setReceive_price(String receive_price) {
        this.receive_price = receive_price;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getPaying_time() {
        return paying_time;
    }

    public void setPaying_time(String paying_time) {
        this.paying_time = paying_time;
    }

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public String getYeepay_module() {
        return yeepay_module;
    }

    public void setYeepay_module(String yeepay_module) {
        this.yeepay_module = yeepay_module;
    }
}
