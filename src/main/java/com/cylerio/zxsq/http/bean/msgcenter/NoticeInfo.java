/*
 * Pairs one list of notice items with the Page values that describe it. Both are stored by
 * reference and stay null until their setters run.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

import java.util.List;

/**
 * 公告信息的Bean
 */
public class NoticeInfo {

	private List<NoticeItemInfo> items;
	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<NoticeItemInfo> getItems() {
		return items;
	}

	public void setItems(List<NoticeItemInfo> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "NoticeInfo [items=" + items + ", page=" + page + "]";
	}

}
