/*
 * Wraps a List of CheckRecord from the api order package in an items field, which is null until
 * setItems runs and is returned as stored.
 */
package com.cylerio.zxsq.http.bean.engin.check;

import java.util.List;
import com.cylerio.api.bean.order.CheckRecord;

public class CheckRecordItems {
    private List<CheckRecord> items;

    public List<CheckRecord> getItems() {
        return items;
    }

    public void setItems(List<CheckRecord> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "CheckRecordItems [items=" + items + "]";
    }


}
