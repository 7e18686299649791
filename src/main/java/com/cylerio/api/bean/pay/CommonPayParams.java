/*
 * Holds one set of payment parameters, all as strings, exposed through getters only. No method
 * here assigns a field, so each value must come from outside the class, and a getter returns null
 * for any value that was never supplied.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed id, and
 * copies serialized before the change no longer read back.
 */
public class CommonPayParams implements Serializable {

    private String appid;
    private String data;
    private String HZ_AMOUNT;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String pay_id;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String yeePayUrl;

    public String getAppid() {
        return appid;
    }

    public String getData() {
        return data;
    }

    public String getHZ_AMOUNT() {
        return HZ_AMOUNT;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getYeePayUrl() {
        return yeePayUrl;
    }
}
