/*
 * Flat set of public String fields for one package item; prices and buyNum are text, so they need
 * parsing before any sum or comparison.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class PackageConfigItem implements Serializable {

    public String packageId;
    public String goodsPrice;
    public String goodsName;
    public String bargainPrice;
    public String buyNum;
    public String goodsCode;
    public String type;
    public String data;
    public String content_txt;
    public String imgUrl;
    public String market_price;
    public String productBtn;
    public String title_txt;
    public String type_name;

}
