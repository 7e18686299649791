/*
 * Read-only response holding a status code, a list of ShopList entries, texts for the no-order and
 * order cases, a coupon amount, a link and an order_down_type.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

import com.cylerio.api.bean.company.ShopList;

public class Lottery implements Serializable {

    /**
     * The int fields read 0 when the value is absent, so a real 0 cannot be told apart from a
     * missing one.
     */
    private int code;
    private List<ShopList> shop_list;
    private String no_order_txt;
    private String order_desc;
    private int coupon_amount;
    private String url;
    private int order_down_type;

    public int getCode() {
        return code;
    }

    public List<ShopList> getShop_list() {
        return shop_list;
    }

    public String getNo_order_txt() {
        return no_order_txt;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public String getUrl() {
        return url;
    }

    public int getOrder_down_type() {
        return order_down_type;
    }
}
