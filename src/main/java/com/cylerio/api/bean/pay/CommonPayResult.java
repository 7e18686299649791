/*
 * Carries the outcome of starting a payment: a page address, an error code and a last-stage flag,
 * each stored and returned as given.
 */
package com.cylerio.api.bean.pay;

/**
 * 报价信息付款的发起支付界面
 */
public class CommonPayResult {
    /**
     * Values for pay_error; an unset pay_error reads 0, which matches neither constant.
     */
    public static final int PAY_FAIL_ERROR = 1;

    public static final int PAY_FAIL_CHECK_ERROR = 2;
    private String url; //h5 url
    private int pay_error;
    private String is_full_payment; //是否是最后一期支付 1：是， 0：不是

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPay_error() {
        return pay_error;
    }

    public void setPay_error(int pay_error) {
        this.pay_error = pay_error;
    }

    public String getIs_full_payment() {
        return is_full_payment;
    }

    public void setIs_full_payment(String is_full_payment) {
        this.is_full_payment = is_full_payment;
    }
}
