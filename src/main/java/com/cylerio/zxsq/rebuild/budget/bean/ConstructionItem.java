/*
 * Budget construction row whose category and row type are set at construction. Its other fields
 * have getters but no setters, and price is a string, so any total needs parsing by the caller.
 */
package com.cylerio.zxsq.rebuild.budget.bean;

import java.io.Serializable;

public class ConstructionItem implements Serializable {

    private String brand;
    private String category;
    private String imgaeUrl;
    private String material;
    private String price;
    private String project;
    private String technics;
    private String type;

    public ConstructionItem(String category) {
        // The one-argument form always makes a detail row, because it passes type "0".
        this(category, "0");
    }

    /**
     * type "0" is a detail row, any other a sum row.
     */
    public ConstructionItem(String category, String type) {
        // type is stored exactly as given, so null or an unexpected string is not rejected here.
        this.category = category;
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getImgaeUrl() {
        return imgaeUrl;
    }

    public String getMaterial() {
        return material;
    }

    public String getPrice() {
        return price;
    }

    public String getProject() {
        return project;
    }

    public String getTechnics() {
        return technics;
    }

    public String getType() {
        return type;
    }
}
