/*
 * Read-only total_score kept as a String; parse it before numeric use.
 */
package com.cylerio.api.bean.order.check;

import java.io.Serializable;

public class NewCheckInfo implements Serializable {

    private String total_score;

    public String getTotal_score() {
        return total_score;
    }
}
