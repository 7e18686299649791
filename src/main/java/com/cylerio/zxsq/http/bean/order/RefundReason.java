package com.cylerio.zxsq.http.bean.order;

import java.util.List;

/**
 * @Description: 退款原因目录RefundReasonItem
 */
public class RefundReason {
	/**
	 * items 退款目录数组
	 */
	private List<RefundReasonItem> items;

	/**
	 * @return the items
	 */
	public List<RefundReasonItem> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<RefundReasonItem> items) {
		this.items = items;
	}
}
