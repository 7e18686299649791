/*
 * Serializable read-only holder for a text and a button's label and link; the class declares no
 * setters or constructor.
 */
package com.cylerio.api.bean.user.mywallet;

import java.io.Serializable;

public class CouponTextAndBgInfo implements Serializable {

    private String text;
    private String btnLink;
    private String btnText;

    public String getText() {
        return text;
    }

    public String getBtnLink() {
        return btnLink;
    }

    public String getBtnText() {
        return btnText;
    }
}
