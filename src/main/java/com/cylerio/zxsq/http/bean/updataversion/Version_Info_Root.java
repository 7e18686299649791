package com.cylerio.zxsq.http.bean.updataversion;

import java.io.Serializable;

public class Version_Info_Root implements Serializable {

    private String data;
    private String msg;

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
