/*
 * Serializable wrapper around a list of AddAndCutListBean rows, plus a total and a status text,
 * all passed through plain accessors.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Description:</b> 增减项
 */
public class AddAndCutBean implements Serializable {

    private List<AddAndCutListBean> list;

    /**
     * The total is a String supplied alongside the rows, not computed from them, so it can differ
     * from the sum of the rows' subtotals.
     */
    private String amount_totle;

    private String status_txt;   //  审核状态文字说明

    public List<AddAndCutListBean> getList() {
        return list;
    }

    public void setList(List<AddAndCutListBean> list) {
        this.list = list;
    }

    public String getAmount_totle() {
        return amount_totle;
    }

    public void setAmount_totle(String amount_totle) {
        this.amount_totle = amount_totle;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }
}
