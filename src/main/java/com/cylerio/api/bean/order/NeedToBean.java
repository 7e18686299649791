/*
 * Read-only id and name pair; both Strings stay null unless filled by deserialization.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NeedToBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
