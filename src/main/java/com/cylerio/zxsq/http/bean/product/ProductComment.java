/*
 * Read-only serializable holder of img_list, a list of image strings that is null until filled.
 */
package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;
import java.util.List;

public class ProductComment implements Serializable {

    private List<String> img_list;

    public List<String> getImg_list() {
        return img_list;
    }
}
