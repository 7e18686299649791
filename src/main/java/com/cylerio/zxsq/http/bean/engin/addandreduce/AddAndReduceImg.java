/*
 * Serializable holder of one image path string, exposed through a getter only.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

import java.io.Serializable;

public class AddAndReduceImg implements Serializable {

    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
