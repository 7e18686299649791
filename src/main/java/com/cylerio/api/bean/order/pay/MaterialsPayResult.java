/*
 * Result of a materials payment with two flags, is_pay and is_full_payment, both kept as Strings,
 * so callers compare text values rather than booleans and must treat null as never set.
 */
package com.cylerio.api.bean.order.pay;

public class MaterialsPayResult {

    private String is_pay;

    private String is_full_payment;

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_full_payment() {
        return is_full_payment;
    }

    public void setIs_full_payment(String is_full_payment) {
        this.is_full_payment = is_full_payment;
    }

}
