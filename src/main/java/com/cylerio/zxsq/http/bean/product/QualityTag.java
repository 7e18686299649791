/*
 * Holds one quality tag as three plain strings with getters and setters; it is Serializable but
 * defines no toString, so printing it shows only the default identity text.
 */
package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

/**
 * 属性-- 品质标签
 *
 */
public class QualityTag implements Serializable {
    /**
     * Gives a public no-argument constructor, equivalent to the one Java would add by itself.
     */
    public QualityTag() {
        super();
    }

    private String essort;
    private String estit;
    private String esinfo;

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
