/*
 * Wraps a list of SolutionInfo entries, returned by reference exactly as set.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.util.List;

/**
 * 小区信息列表
 */
public class SolutionInfoItem {

	private List<SolutionInfo> items;

	public List<SolutionInfo> getItems() {
		return items;
	}

	public void setItems(List<SolutionInfo> items) {
		this.items = items;
	}

}
