/*
 * Three String fields read and written through plain accessors. can_order is held as text rather
 * than a boolean, so callers compare its string value and must allow for null.
 */
package com.cylerio.api.bean.order;

public class CheckOrder {
    private String can_order;
    private String txt;
    private String txt_type;

    public String getCan_order() {
        return can_order;
    }

    public void setCan_order(String can_order) {
        this.can_order = can_order;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxt_type() {
        return txt_type;
    }

    public void setTxt_type(String txt_type) {
        this.txt_type = txt_type;
    }
}
