/*
 * Mutable budget row of content, title, amount, a type int and a resId int; every field except
 * amount has a setter.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class BudgetItemInfo implements Serializable {

    private String content;
    private int resId;
    private String title;
    private int type;
    /**
     * No setter and no assignment here, so amount stays null on an instance built through the
     * setters.
     */
    private String amount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }
}
