/*
 * A title and content pair for an intro block; both fields have a getter and a setter and start
 * out null.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class IntroBean implements Serializable {

    private String content;
    private String title;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
