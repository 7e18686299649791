/*
 * Wraps a list of ProvinceCityArea entries; the setter stores that list and the getter returns the
 * same list.
 */
package com.cylerio.api.bean.area;

import java.util.ArrayList;

public class ProvinceCityAreaItems {
	private ArrayList<ProvinceCityArea> items;

	public ArrayList<ProvinceCityArea> getItems() {
		return items;
	}

	public void setItems(ArrayList<ProvinceCityArea> items) {
		this.items = items;
	}
}
