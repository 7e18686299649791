/*
 * Holds a FeeModifyCost breakdown, a total, an op_total and an array of button strings. list
 * starts as a fresh FeeModifyCost, so getList returns a non-null value unless setList is given
 * null.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import unnamed.StringUtils3;

public class FeeModifyAll {
    private FeeModifyCost list = new FeeModifyCost();
    private String total;
    private String op_total;
    private String[] button;


    public FeeModifyCost getList() {
        return list;
    }

    public void setList(FeeModifyCost list) {
        this.list = list;
    }

    /**
     * Passes total through StringUtils3.defaultIfEmpty with "0.0", whereas op_total is returned
     * exactly as it was stored.
     */
    public String getTotal() {
        return StringUtils3.defaultIfEmpty(total, "0.0");
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOp_total() {
        return op_total;
    }

    public void setOp_total(String op_total) {
        this.op_total = op_total;
    }

    public String[] getButton() {
        return button;
    }

    public void setButton(String[] button) {
        this.button = button;
    }
}
