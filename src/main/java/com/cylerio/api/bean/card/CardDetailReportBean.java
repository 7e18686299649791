/*
 * Read-only name and value pair; value is also public for direct field access.
 */
package com.cylerio.api.bean.card;

import java.io.Serializable;

public class CardDetailReportBean implements Serializable {

    public String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
