/*
 * One construction image with its description, both strings read only through getters.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class ImgInfoChild implements Serializable {

    private String construct_img;
    private String describe;

    public String getConstruct_img() {
        return construct_img;
    }

    public String getDescribe() {
        return describe;
    }
}
