/*
 * A photo shown with its text: the image string and its description.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class PhotoShow implements Serializable {

    private String img;
    private String description;

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }
}
