/*
 * Serializable wrapper exposing one StateBean value, read-only, through getStateBean.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import java.io.Serializable;

public class FeeModifyType implements Serializable {

    private StateBean stateBean;

    public StateBean getStateBean() {
        return stateBean;
    }
}
