/*
 * Carries a node_id and an order_finance_id as strings, readable through getters only.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class QuotationPayInfo implements Serializable {

    private String node_id;
    private String order_finance_id;

    public String getNode_id() {
        return node_id;
    }

    public String getOrder_finance_id() {
        return order_finance_id;
    }
}
