/*
 * Holds one quality guarantee entry for a product: a short heading, a main title and a description
 * text. The three strings are carried as received through plain accessor pairs;
 * ProductDetailsInfo1 and ProductPriceItem hold lists of these.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class QualityTag implements Serializable {
    private String essort;// "品质保障",保障小标题
    private String estit;// 信用保障",保障大标题
    private String esinfo;// 还卡竣工后的20个工作日内，您的装修款将转入到您的信用卡上，每年可省利息45000元”保障说明

    public String getEssort() {
        return essort;
    }

    public void setEssort(String essort) {
        this.essort = essort;
    }

    public String getEstit() {
        return estit;
    }

    public void setEstit(String estit) {
        this.estit = estit;
    }

    public String getEsinfo() {
        return esinfo;
    }

    public void setEsinfo(String esinfo) {
        this.esinfo = esinfo;
    }
}
