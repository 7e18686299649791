package com.cylerio.zxsq.http.bean.base;

import java.io.Serializable;

public class BaseImg implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
