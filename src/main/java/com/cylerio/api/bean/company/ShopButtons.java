/*
 * An order button described by type and name; the constructor sets only these two, so within this
 * class costType and is_highlight keep their default 0.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;

/**
 * 商家订单的操作按钮
 */
public class ShopButtons implements Serializable {

    private int type;
    private String name;
    private int costType;
    private int is_highlight;

    public ShopButtons(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCostType() {
        return costType;
    }

    public int is_highlight() {
        return is_highlight;
    }
}
