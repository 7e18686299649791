/*
 * Pairs a header text with a list of ForemanBean entries. The setter stores the list by reference
 * without copying it, and the getter returns that same list, or null if it was never set.
 */
package com.cylerio.api.bean.order;

import com.cylerio.api.bean.foreman.ForemanBean;

import java.io.Serializable;
import java.util.List;

public class OptForeman implements Serializable {
    private String top_text;
    private List<ForemanBean> foreman_list;

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public List<ForemanBean> getForeman_list() {
        return foreman_list;
    }

    public void setForeman_list(List<ForemanBean> foreman_list) {
        this.foreman_list = foreman_list;
    }
}
