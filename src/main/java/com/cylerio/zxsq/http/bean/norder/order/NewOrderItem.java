package com.cylerio.zxsq.http.bean.norder.order;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 工单列表
 */
public class NewOrderItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds whatever list the deserializer assigns and may be null when the response has no items;
	 * no empty list is created here.
	 */
	private List<NewOrder> items;

	/**
	 * @return the items
	 */
	public List<NewOrder> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<NewOrder> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		// Prints the list through its own toString, so the output is only as detailed as the
		// element type's toString.
		return "NewOrderItem [items=" + items + "]";
	}

}
