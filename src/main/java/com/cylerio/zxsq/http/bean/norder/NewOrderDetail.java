package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class NewOrderDetail implements Serializable {

    private String foreman;

    public String getForeman() {
        return foreman;
    }
}
