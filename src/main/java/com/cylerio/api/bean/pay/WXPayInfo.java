/*
 * Holds the fields of one payment request as strings with getters only. Its fields are the
 * same-named ones in CommonPayParams, without data, packageValue, pay_id and yeePayUrl, so values
 * can be copied across field by field.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class WXPayInfo implements Serializable {

    private String appid;
    private String HZ_AMOUNT;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getHZ_AMOUNT() {
        return HZ_AMOUNT;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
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
}
