package com.cylerio.zxsq.http.bean.engin.feemodify;

import java.io.Serializable;

public class FeeModifyType implements Serializable {

    private String stateBean;

    public String getStateBean() {
        return stateBean;
    }
}
