/*
 * Holds a price and an area with their display texts, a list of explanation lines and a list of
 * image links, all read-only. price and area are Strings, so any arithmetic needs parsing first.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;
import java.util.List;

public class DecorationBudgetPriceBean implements Serializable {

    private List<String> explain;
    private String area;
    private String price;
    private String area_txt;
    private List<String> images;
    private String price_txt;

    public List<String> getExplain() {
        return explain;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getArea_txt() {
        return area_txt;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPrice_txt() {
        return price_txt;
    }
}
