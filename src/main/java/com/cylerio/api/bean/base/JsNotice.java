/*
 * Write-only holder for a notice text, a timestamp and a type; having only setters, its values
 * leave through serialization.
 */
package com.cylerio.api.bean.base;

import java.io.Serializable;

public class JsNotice implements Serializable {

    private String notice;
    private String timestamp;
    private String type;

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
