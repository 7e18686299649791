/*
 * Pairs a list of change record items with a ChangeRecordPage, and is Serializable together with
 * the page.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;
import java.util.List;
import com.cylerio.api.bean.order.ChangeRecordItem;

public class ScheduleChangeRecordInfo implements Serializable {
	/**
	 * The single-type import of com.cylerio.api.bean.order.ChangeRecordItem takes precedence over
	 * the class of the same name in this package, so items holds the imported type.
	 */
	private List<ChangeRecordItem> items;
	private ChangeRecordPage page;

	public ScheduleChangeRecordInfo() {

	}

	public ScheduleChangeRecordInfo(List<ChangeRecordItem> items,
			ChangeRecordPage page) {
		this.items = items;
		this.page = page;
	}

	public void setItems(List<ChangeRecordItem> items) {
		this.items = items;
	}

	public void setPage(ChangeRecordPage page) {
		this.page = page;
	}

	public List<ChangeRecordItem> getItems() {
		return items;
	}

	public ChangeRecordPage getPage() {
		return page;
	}

	/**
	 * Reports items.size(), or null when items has not been set.
	 */
	@Override
	public String toString() {
		return "ScheduleChangeRecordInfo{"
				+ "items=" + (items == null ? null : items.size())
				+ ", page=" + page + "}";
	}

	/**
	 * Keeps minId and num as private ints with no accessors or toString, so page prints as
	 * Object's default text.
	 */
	public static class ChangeRecordPage implements Serializable {
		private int minId;
		private int num;
	}
}
