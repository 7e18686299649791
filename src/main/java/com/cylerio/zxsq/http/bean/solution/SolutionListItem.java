/*
 * Wraps an ArrayList of HouseSolution objects, stored and returned by reference exactly as set.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.util.ArrayList;

public class SolutionListItem{
	
	private ArrayList<HouseSolution> items;

	public ArrayList<HouseSolution> getItems() {
		return items;
	}

	public void setItems(ArrayList<HouseSolution> items) {
		this.items = items;
	}

	
}
