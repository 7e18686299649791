package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class ActivePay implements Serializable {

    private String amount;
    private String free;
    private String detail;
    private String drawAmount;
    private String drawUserCount;
    private String isHint;

    public String getAmount() {
        return amount;
    }

    public String getFree() {
        return free;
    }

    public String getDetail() {
        return detail;
    }

    public String getDrawAmount() {
        return drawAmount;
    }

    public String getDrawUserCount() {
        return drawUserCount;
    }

    public String getIsHint() {
        return isHint;
    }
}
