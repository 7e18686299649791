/*
 * Read-only material entry with image, name, brand, spec and quantity; num is a String, so parse
 * it before arithmetic.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class ProjectCheckMaterial implements Serializable {

    private String img;
    private String name;
    private String brand;
    private String num;
    private String spec;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getNum() {
        return num;
    }

    public String getSpec() {
        return spec;
    }
}
