/*
 * What is shared: URL, title, content and image URL, plus three small_ prefixed values (id, image
 * URL and path). All seven are public strings that also have getters.
 */
package com.cylerio.api.bean.friend.hzone.hzone;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    public String url;
    public String content;
    public String title;
    public String img_url;
    public String small_id;
    public String small_img_url;
    public String small_path;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getSmall_id() {
        return small_id;
    }

    public String getSmall_img_url() {
        return small_img_url;
    }

    public String getSmall_path() {
        return small_path;
    }
}
