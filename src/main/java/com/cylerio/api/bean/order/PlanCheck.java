package com.cylerio.api.bean.order;

import java.io.Serializable;

public class PlanCheck implements Serializable {

    private String list;
    private String weekend_off;
    private String work_day;
    private String work_day_real;

    public String getList() {
        return list;
    }

    public String getWeekend_off() {
        return weekend_off;
    }

    public String getWork_day() {
        return work_day;
    }

    public String getWork_day_real() {
        return work_day_real;
    }
}
