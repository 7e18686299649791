/*
 * Wraps a list of ForemanInteractBean items, stored and returned by reference. The list is null
 * until setItems runs.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;

/**
 * 此类描述的是：工长推荐列表
 */
public class ForemanListInteractBean {
    private List<ForemanInteractBean> items;

    public List<ForemanInteractBean> getItems() {
        return items;
    }

    public void setItems(List<ForemanInteractBean> items) {
        this.items = items;
    }
}
