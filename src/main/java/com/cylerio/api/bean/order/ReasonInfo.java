/*
 * Read-only entry of a display name and reason_id, the item type of CheckInfo's list.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class ReasonInfo implements Serializable {

    private String name;
    private String reason_id;

    public String getName() {
        return name;
    }

    public String getReason_id() {
        return reason_id;
    }
}
