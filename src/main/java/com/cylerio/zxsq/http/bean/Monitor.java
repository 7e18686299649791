package com.cylerio.zxsq.http.bean;

import java.io.Serializable;

public class Monitor implements Serializable {

    private String url;
    private int level;
    private int type;

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }
}
