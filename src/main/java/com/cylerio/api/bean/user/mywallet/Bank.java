/*
 * Wraps a list of BandkItem entries behind a plain getter and setter.
 */
package com.cylerio.api.bean.user.mywallet;

import java.util.List;

public class Bank {
	private List<BandkItem> items;

	public List<BandkItem> getItems() {
		return items;
	}

	public void setItems(List<BandkItem> items) {
		this.items = items;
	}
}
