/*
 * Holds one past feedback entry: message, reply content, an image list, times and status strings.
 * Most values are read-only; only showStatus and solved have setters, so callers can change those
 * two after loading.
 */
package com.cylerio.api.bean.account;

import java.io.Serializable;
import java.util.List;

public class FeedBackHistory implements Serializable {

    /**
     * May be null when not filled, so check before iterating.
     */
    private List<String> imgs;
    private String cc_review_time;
    private String back_content;
    private String id;
    private boolean showStatus;
    private String add_time;
    private String message;
    /**
     * solved is a String, not a boolean, so callers compare text values.
     */
    private String solved;
    private String status;

    public List<String> getImgs() {
        return imgs;
    }

    public String getCc_review_time() {
        return cc_review_time;
    }

    public String getBack_content() {
        return back_content;
    }

    public String getId() {
        return id;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getMessage() {
        return message;
    }

    public String getSolved() {
        return solved;
    }

    public String getStatus() {
        return status;
    }

    public void setSolved(String solved) {
        this.solved = solved;
    }
}
