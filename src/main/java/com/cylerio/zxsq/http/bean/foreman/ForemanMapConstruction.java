/*
 * Wraps a list of ForemanMapConstructionInfo items, held by reference and null until setItems is
 * called.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;

public class ForemanMapConstruction {
	private List<ForemanMapConstructionInfo> items;

	public void setItems(List<ForemanMapConstructionInfo> items) {
		this.items = items;
	}

	public List<ForemanMapConstructionInfo> getItems() {
		return items;
	}
	
	
}
