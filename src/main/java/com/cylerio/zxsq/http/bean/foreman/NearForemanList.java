/*
 * Wraps a list of ForemanToOrder entries under one items field. The list is stored and returned by
 * reference and is null until set.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;
import com.cylerio.api.bean.product.ForemanToOrder;

public class NearForemanList {

	private List<ForemanToOrder> items;

	public List<ForemanToOrder> getItems() {
		return items;
	}

	public void setItems(List<ForemanToOrder> items) {
		this.items = items;
	}
}
