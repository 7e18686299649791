/*
 * Read-only serializable tag entry carrying tag_id, tag_name and a separate id, all strings
 * exposed only through getters.
 */
package com.cylerio.zxsq.http.bean.hzone.post;

import java.io.Serializable;

public class PostTag implements Serializable {

    private String tag_id;
    private String tag_name;
    private String id;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getId() {
        return id;
    }
}
