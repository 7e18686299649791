/*
 * Holds an acceptance report for a stage: a stage label, qualified and count values, and three
 * lists of time entries, merged data and text data. It is Serializable, but Java serialization
 * succeeds only if the list elements are serializable too.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;
import java.util.List;

public class AcceptanceReport implements Serializable {

    private String stage;
    /**
     * qualified and count are text, so parse them before any arithmetic.
     */
    private String qualified;
    private String count;
    /**
     * All three lists stay null until set; check before iterating.
     */
    private List<AcceptanceReportTime> time;
    private List<MergeData> mergeData;
    private List<AcceptanceReportTxtData> txtData;

    public List<AcceptanceReportTime> getTime() {
        return time;
    }

    public void setTime(List<AcceptanceReportTime> time) {
        this.time = time;
    }

    public List<MergeData> getMergeData() {
        return mergeData;
    }

    public void setMergeData(List<MergeData> mergeData) {
        this.mergeData = mergeData;
    }

    public List<AcceptanceReportTxtData> getTxtData() {
        return txtData;
    }

    public void setTxtData(List<AcceptanceReportTxtData> txtData) {
        this.txtData = txtData;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getQualified() {
        return qualified;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
