/*
 * Two public string fields, text and avatar, read and written directly.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class ProductOrderListBean implements Serializable {

    public String text;
    public String avatar;

}
