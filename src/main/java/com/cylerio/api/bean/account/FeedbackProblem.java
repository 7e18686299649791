package com.cylerio.api.bean.account;

import java.io.Serializable;
import java.util.List;

public class FeedbackProblem implements Serializable {

    private List<String> list;
    private String page;

    public List<String> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }
}
