/*
 * Describes one item as text fields read through getters, plus an int type. type is the only field
 * with a setter, so a caller can retag an item after it is built.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class QuotationAdapterItemInfo implements Serializable {

    private String amount;
    private String img;
    private String count;
    private String describe;
    private String title;
    private String more;
    private String dialog_tips;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getImg() {
        return img;
    }

    public String getCount() {
        return count;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTitle() {
        return title;
    }

    public String getMore() {
        return more;
    }

    public String getDialog_tips() {
        return dialog_tips;
    }

    public int getType() {
        return type;
    }

    /**
     * Overwrites whatever type the item arrived with; type reads 0 if it was never set.
     */
    public void setType(int type) {
        this.type = type;
    }
}
