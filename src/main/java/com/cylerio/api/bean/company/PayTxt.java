/*
 * One payment-ratio text entry as four strings: title, info, amount and description, each read
 * only through its getter.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;

/**
 * 付款比例说明
 */
public class PayTxt implements Serializable {

    private String title;
    private String info;
    private String amount;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
