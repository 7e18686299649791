/*
 * Describes one image with its URL, size and id, plus a praise_user_head string. Width and height
 * are Strings, so callers parse them before any layout math; praise_user_head is the only writable
 * field.
 */
package com.cylerio.api.bean.card;

import java.io.Serializable;

public class CardDetailImageBean implements Serializable {

    private String img_url;
    private String height;
    private String width;
    private String id;
    private String praise_user_head;

    public String getImg_url() {
        return img_url;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getId() {
        return id;
    }

    public String getPraise_user_head() {
        return praise_user_head;
    }

    public void setPraise_user_head(String praise_user_head) {
        this.praise_user_head = praise_user_head;
    }
}
