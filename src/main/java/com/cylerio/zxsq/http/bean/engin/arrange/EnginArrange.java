/*
 * Wraps a list of Arrange entries with an add time and a start date, all read-only; the list is
 * null until filled.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;
import java.util.List;

public class EnginArrange implements Serializable {

    private String add_time;
    private String start_date;
    private List<Arrange> list;

    public String getAdd_time() {
        return add_time;
    }

    public String getStart_date() {
        return start_date;
    }

    public List<Arrange> getList() {
        return list;
    }
}
