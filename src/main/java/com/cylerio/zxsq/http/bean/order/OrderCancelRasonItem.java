package com.cylerio.zxsq.http.bean.order;

import com.cylerio.api.bean.account.FeedbackType;

import java.util.List;

/**
 * @Description: 取消订单原因列表
 */
public class OrderCancelRasonItem {
	/**
	 * Reuses the FeedbackType type for cancel reasons; the list may be null until it is set.
	 */
	private List<FeedbackType> items;

	/**
	 * @return the items
	 */
	public List<FeedbackType> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<FeedbackType> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		// Prints the element list through FeedbackType's toString.
		return "OrderCancelRasonItem [items=" + items + "]";
	}

}
