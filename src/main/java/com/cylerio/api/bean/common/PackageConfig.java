/*
 * Holds display texts and switches as Strings; three fields are private with getters, the rest are
 * public and read directly.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class PackageConfig implements Serializable {

    private String order_star_name;
    private String order_star_text;
    private String order_star_title;
    public String backText;
    public String productBtn;

    public String getOrder_star_name() {
        return order_star_name;
    }

    public String getOrder_star_text() {
        return order_star_text;
    }

    public String getOrder_star_title() {
        return order_star_title;
    }

    public String orderingTitle1;

    public String shop_product_btn;

    public String workStageModule;

    public String shareUrl;

    /**
     * A String, so callers compare its text rather than test a boolean.
     */
    public String foremanEnterSwitch;
}
