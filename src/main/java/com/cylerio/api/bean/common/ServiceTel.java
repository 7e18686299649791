/*
 * Read-only phone number with an advice text and an advice_sms_key string; values come only from
 * deserialization.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class ServiceTel implements Serializable {

    private String tel;
    private String advice_text;
    private String advice_sms_key;

    public String getTel() {
        return tel;
    }

    public String getAdvice_text() {
        return advice_text;
    }

    public String getAdvice_sms_key() {
        return advice_sms_key;
    }
}
