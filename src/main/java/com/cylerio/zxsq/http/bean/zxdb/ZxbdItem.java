/*
 * Wraps a list of Zxbd as items, with plain accessors and a bracketed toString.
 */
package com.cylerio.zxsq.http.bean.zxdb;

import java.util.List;

public class ZxbdItem {
	private List<Zxbd> items;

	public List<Zxbd> getItems() {
		return items;
	}

	public void setItems(List<Zxbd> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "ZxbdItem [items=" + items + "]";
	}

}
