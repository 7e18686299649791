package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountRecord implements Serializable {

    private List<String> data;
    private String sum;

    public List<String> getData() {
        return data;
    }

    public String getSum() {
        return sum;
    }
}
