/*
 * Wraps a list of MStayAudit entries under items; toString prints the list through each element's
 * own toString.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.util.List;

public class MStayAuditItem {

	private List<MStayAudit> items;

	public List<MStayAudit> getItems() {
		return items;
	}

	public void setItems(List<MStayAudit> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "MStayAuditItem [items=" + items + "]";
	}
}
