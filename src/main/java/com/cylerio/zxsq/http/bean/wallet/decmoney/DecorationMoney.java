/*
 * Read-only record of five order payment values, all kept as strings and exposed through getters
 * only, so nothing here parses or checks them.
 */
package com.cylerio.zxsq.http.bean.wallet.decmoney;

import java.io.Serializable;

public class DecorationMoney implements Serializable {

    private String order_pay_stage;
    private String order_finance_id;
    /**
     * The amount is text, not a number, so any arithmetic needs the caller to parse it first.
     */
    private String amount;
    private String end_time;
    private String order_id;

    public String getOrder_pay_stage() {
        return order_pay_stage;
    }

    public String getOrder_finance_id() {
        return order_finance_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getOrder_id() {
        return order_id;
    }
}
