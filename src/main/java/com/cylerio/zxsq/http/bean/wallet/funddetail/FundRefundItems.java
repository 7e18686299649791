/*
 * Wraps a list of FundRefund as items and returns the same reference that was set. toString shows
 * it in the form FundRefundItems{items=...}.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

import java.util.List;

public class FundRefundItems {

    private List<FundRefund> items;

    public List<FundRefund> getItems() {
        return this.items;
    }

    public void setItems(List<FundRefund> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FundRefundItems{" +
                "items=" + items +
                '}';
    }
}
