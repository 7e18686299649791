/*
 * Budget material row whose category and row type are set at construction. Its other fields are
 * read-only through getters, and price stays a string with no numeric parsing.
 */
package com.cylerio.zxsq.rebuild.budget.bean;

import java.io.Serializable;

public class MaterialItem implements Serializable {

    private String brand;
    private String category;
    private String color;
    private String imageUrl;
    private String name;
    private String price;
    private String trait;
    private String type;

    public MaterialItem(String category) {
        // The one-argument form always creates a detail row, since it passes type "0".
        this(category, "0");
    }

    /**
     * type "0" is a detail row, any other a sum row.
     */
    public MaterialItem(String category, String type) {
        // type is kept exactly as given; nothing here rejects null or an unexpected value.
        this.category = category;
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTrait() {
        return trait;
    }

    public String getType() {
        return type;
    }
}
