/*
 * Holds the list of FundPay records under items. The getter returns the same reference that was
 * set, and toString wraps the list's text.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

import java.util.List;

public class FundPayItems {

    private List<FundPay> items;

    public List<FundPay> getItems() {
        return this.items;
    }

    public void setItems(List<FundPay> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FundPayItems{" +
                "items=" + items +
                '}';
    }
}
