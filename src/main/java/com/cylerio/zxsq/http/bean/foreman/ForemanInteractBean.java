package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class ForemanInteractBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
