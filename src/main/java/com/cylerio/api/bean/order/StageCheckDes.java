/*
 * Read-only name and content pair, both Strings that are null when absent.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class StageCheckDes implements Serializable {

    private String content;
    private String name;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
