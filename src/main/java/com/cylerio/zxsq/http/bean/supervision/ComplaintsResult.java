/*
 * Read-only result record carrying dispute_id, question and reason strings, each readable only
 * through its getter.
 */
package com.cylerio.zxsq.http.bean.supervision;

import java.io.Serializable;

public class ComplaintsResult implements Serializable {

    private String dispute_id;
    private String question;
    private String reason;

    public String getDispute_id() {
        return dispute_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getReason() {
        return reason;
    }
}
