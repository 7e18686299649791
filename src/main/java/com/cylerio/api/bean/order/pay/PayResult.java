package com.cylerio.api.bean.order.pay;

import java.io.Serializable;

public class PayResult implements Serializable {

    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }
}
