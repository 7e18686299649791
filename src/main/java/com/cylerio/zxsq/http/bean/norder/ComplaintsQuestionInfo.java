/*
 * Wraps a single dispute_id string. toString prints it in the bracketed "ClassName [field=value]"
 * form used by the other beans here.
 */
package com.cylerio.zxsq.http.bean.norder;

public class ComplaintsQuestionInfo {


    private String dispute_id;

    public String getDispute_id() {
        return dispute_id;
    }

    public void setDispute_id(String dispute_id) {
        this.dispute_id = dispute_id;
    }

    @Override
    public String toString() {
        return "ComplaintsQuestionInfo [dispute_id=" + dispute_id + "]";
    }


}
