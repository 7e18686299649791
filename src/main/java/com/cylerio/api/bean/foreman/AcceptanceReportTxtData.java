/*
 * A named text block in an acceptance report, holding the name and its content.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class AcceptanceReportTxtData implements Serializable {

    private String content;
    private String name;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
