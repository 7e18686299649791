package com.cylerio.zxsq.http.bean.msgcenter;

import java.io.Serializable;
import java.util.List;

public class RecommendInfo implements Serializable {

    private List<String> list;
    private String page;

    public List<String> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }
}
