/*
 * Holds one complaint reason as plain strings (an id, a display name and a bound score), each
 * stored and returned exactly as set.
 */
package com.cylerio.api.bean.complaints;

public class ComplaintsLableInfo {
    private String reason_id;
    private String name;
    /**
     * Kept as text, so any numeric use needs parsing first.
     */
    private String bind_score;

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBind_score(String bind_score) {
        this.bind_score = bind_score;
    }

    public String getBind_score() {
        return bind_score;
    }


}
