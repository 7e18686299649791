/*
 * A read-only title and URL pair; with no setters, only reflective deserialization fills it.
 */
package com.cylerio.api.bean.account;

import java.io.Serializable;

public class CommonProblem implements Serializable {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
