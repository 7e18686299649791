/*
 * Holds one message list entry as strings, a MsgExtras object and a read flag. Only status has a
 * setter, so a caller can change it in place. read has no setter and keeps the value it arrived
 * with, which is false by default.
 */
package com.cylerio.api.bean.user;

import com.cylerio.api.bean.common.MsgExtras;
import java.io.Serializable;

public class MsgRecommendItem implements Serializable {

    private String add_time;
    private String title;
    private String id;
    private String status;
    private String content;
    /**
     * This object must be serializable at runtime for the whole item to serialize.
     */
    private MsgExtras extras;
    private String is_system;
    private boolean read;
    private String img_url;

    public String getAdd_time() {
        return add_time;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public MsgExtras getExtras() {
        return extras;
    }

    public String getIs_system() {
        return is_system;
    }

    public boolean isRead() {
        return read;
    }

    public String getImg_url() {
        return img_url;
    }
}
