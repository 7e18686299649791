/*
 * Read-only refund reason with a name and id, both Strings that stay null unless deserialized.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class RefundReasonItem implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    private String id;

    public String getId() {
        return id;
    }
}
