/*
 * Serializable wallet data: amount, text, an image and withdraw settings, all held as public
 * String fields.
 */
package com.cylerio.api.bean.user.mywallet;

import java.io.Serializable;

public class MyWalletBean implements Serializable {

    public String amount;
    public String text;
    public String activeImg;
    public String withdraw_threshold;

    public String withdraw_way;
}
