package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountChartRecord implements Serializable {

    private String sum;
    private List<String> data;

    public String getSum() {
        return sum;
    }

    public List<String> getData() {
        return data;
    }

    public static class DataAllBean implements Serializable {

    }
}
