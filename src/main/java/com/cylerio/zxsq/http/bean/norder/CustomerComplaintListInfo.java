/*
 * Wraps a list of CustomerComplaintInfo in items. toString prints the list, which calls each
 * element's toString, or "null" when no list is set.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.util.List;

public class CustomerComplaintListInfo {

    private List<CustomerComplaintInfo> items;

    public List<CustomerComplaintInfo> getItems() {
        return items;
    }

    public void setItems(List<CustomerComplaintInfo> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "CustomerComplaintListInfo [items=" + items + "]";
    }

}
