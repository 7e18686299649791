package com.cylerio.api.bean.common.home;

import java.io.Serializable;

public class HomeForemanInfo implements Serializable {

    private String foreman;
    private boolean have_foreman;

    public String getForeman() {
        return foreman;
    }

    public boolean getHave_foreman() {
        return have_foreman;
    }
}
