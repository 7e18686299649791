/*
 * Holds a list of DecorationMoney under items, with only a plain getter and setter.
 */
package com.cylerio.zxsq.http.bean.wallet.decmoney;

import java.util.List;

public class DecorationMoneyItem {
	private List<DecorationMoney> items;

	public List<DecorationMoney> getItems() {
		return items;
	}

	public void setItems(List<DecorationMoney> items) {
		this.items = items;
	}

}
