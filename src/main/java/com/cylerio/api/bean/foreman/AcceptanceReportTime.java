package com.cylerio.api.bean.foreman;

import java.io.Serializable;
import java.util.List;

public class AcceptanceReportTime implements Serializable {

    private String name;
    private List<AcceptanceReportTime> time;

    public String getName() {
        return name;
    }

    public List<AcceptanceReportTime> getTime() {
        return time;
    }
}
