package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class AlipayPayInfo implements Serializable {

    private String hZ_AMOUNT;
    private String rsa_private_key;

    public String getHZ_AMOUNT() {
        return hZ_AMOUNT;
    }

    public String getRsa_private_key() {
        return rsa_private_key;
    }
}
