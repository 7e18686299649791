/*
 * Two public, mutable string fields, text and avatar, and no methods.
 */
package com.cylerio.zxsq.rebuild.product.bean;

import java.io.Serializable;

public class ProductOrderListBean implements Serializable {

    public String text;
    public String avatar;

}
