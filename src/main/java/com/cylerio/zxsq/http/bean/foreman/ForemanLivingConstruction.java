/*
 * Wraps a list of NearByConstruction items from the nearby package. setItems stores the list
 * reference, and getItems returns it unchanged.
 */
package com.cylerio.zxsq.http.bean.foreman;

import com.cylerio.zxsq.http.bean.nearby.NearByConstruction;

import java.util.List;

public class ForemanLivingConstruction {
	private  List<NearByConstruction> items;

	public void setItems(List<NearByConstruction> items) {
		this.items = items;
	}

	public List<NearByConstruction> getItems() {
		return items;
	}
	
}
