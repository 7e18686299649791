/*
 * Wraps a list of ComplaintsNode under items. The getter and setter pass the same list reference
 * through, and toString prints the list.
 */
package com.cylerio.zxsq.http.bean.supervision;

import java.util.List;

public class ComplaintsNodeItem {

	private List<ComplaintsNode> items;

	public List<ComplaintsNode> getItems() {
		return items;
	}

	public void setItems(List<ComplaintsNode> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "ComplaintsNodeItem [items=" + items + "]";
	}

}
