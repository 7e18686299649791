package com.cylerio.zxsq.http.bean.product.productA;

/**
 * Public fields with no accessors and not Serializable, so it cannot be put into a Bundle the way
 * the other beans here can.
 */
public class DanmuItem {

    public String url;
    public String content;

}
