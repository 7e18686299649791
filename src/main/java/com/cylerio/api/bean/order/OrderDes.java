/*
 * Read-only wrapper around a single desc String, null when absent.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class OrderDes implements Serializable {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
