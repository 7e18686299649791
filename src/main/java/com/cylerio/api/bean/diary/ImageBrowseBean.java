/*
 * An image to browse: a URL and optional content text. The one-argument constructor sets only the
 * URL, leaving content null until setContent is called.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;

public class ImageBrowseBean implements Serializable {

    private String content;
    private String url;

    public ImageBrowseBean() {
    }

    public ImageBrowseBean(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }
}
