/*
 * Holds a list of FundWithdraw records under items. No copy is made on get or set, and toString
 * embeds the list text in braces.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

import java.util.List;

public class FundWithdrawItems {
    private List<FundWithdraw> items;

    public List<FundWithdraw> getItems() {
        return this.items;
    }

    public void setItems(List<FundWithdraw> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FundWithdrawItems{" +
                "items=" + items +
                '}';
    }
}
