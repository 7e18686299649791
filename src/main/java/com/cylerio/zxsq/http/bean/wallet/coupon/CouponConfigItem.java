/*
 * Wraps a list of CouponConfig as items. The accessors pass the reference through, and toString
 * embeds the list's own text.
 */
package com.cylerio.zxsq.http.bean.wallet.coupon;

import java.util.List;

public class CouponConfigItem {

	private List<CouponConfig> items;

	public List<CouponConfig> getItems() {
		return items;
	}

	public void setItems(List<CouponConfig> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "CouponConfigItem [items=" + items + "]";
	}

}
