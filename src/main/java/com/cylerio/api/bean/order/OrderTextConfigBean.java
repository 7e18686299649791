package com.cylerio.api.bean.order;

import java.io.Serializable;

public class OrderTextConfigBean implements Serializable {

    /**
     * The booking path (company_order_path) that the texts belong to.
     */
    private String order_path;
    private String title;
    private String content;

    public String getOrder_path() {
        return order_path;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
