/*
 * Read-only pair of Strings, HZ_AMOUNT and rsa_private_key, with getters named after the fields as
 * they stand.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class AlipayPayInfo implements Serializable {

    private String HZ_AMOUNT;
    private String rsa_private_key;

    public String getHZ_AMOUNT() {
        return HZ_AMOUNT;
    }

    public String getRsa_private_key() {
        return rsa_private_key;
    }
}
