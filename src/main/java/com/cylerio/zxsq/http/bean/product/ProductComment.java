package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

public class ProductComment implements Serializable {

    private String img_list;

    public String getImg_list() {
        return img_list;
    }
}
