package com.cylerio.zxsq.http.bean.nsupervision;

import java.util.List;

public class CheckReportItem {
	/**
	 * Left null until set; callers must check for null before iterating over the report list.
	 */
	private List<CheckReport> items;

	/**
	 * 方法: getItems
	 * 描述: 获取 items
	 * 参数:
	 * 返回值: List<CheckReport>
	 */
	public List<CheckReport> getItems() {
		return items;
	}

	/**
	 * 方法: setItems
	 * 描述: 设置 items
	 * 参数: @param items
	 * 返回值: void
	 */
	public void setItems(List<CheckReport> items) {
		this.items = items;
	}

}
