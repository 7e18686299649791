/*
 * Read-only id, content, image and URL strings; with no setters, only reflective deserialization
 * fills them.
 */
package com.cylerio.api.bean.card;

import java.io.Serializable;

public class SendResultBean implements Serializable {

    private String id;
    private String content;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
