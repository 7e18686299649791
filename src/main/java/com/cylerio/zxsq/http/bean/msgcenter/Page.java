/*
 * Keeps the paging details that go with a list as seven String fields with getters, setters and a
 * toString. No method computes or checks one value from another, so the page count, item count and
 * neighbouring page values are only as consistent as the data that was set.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

/**
 * 集体公告和个人消息的底层Bean
 */
public class Page {
	private String pageper;
	private String query;
	/**
	 * currPage, itemCount, pageCount, prevPage and nextPage are text. Compared as strings, "10"
	 * sorts before "9", so parse them to integers before any range check, such as currPage below
	 * pageCount, or any arithmetic.
	 */
	private String currPage;
	private String itemCount;
	private String pageCount;
	private String prevPage;
	private String nextPage;
	
	public String getPageper() {
		return pageper;
	}
	public void setPageper(String pageper) {
		this.pageper = pageper;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getCurrPage() {
		return currPage;
	}
	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}
	public String getItemCount() {
		return itemCount;
	}
	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}
	public String getPageCount() {
		return pageCount;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	public String getPrevPage() {
		return prevPage;
	}
	public void setPrevPage(String prevPage) {
		this.prevPage = prevPage;
	}
	public String getNextPage() {
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	@Override
	public String toString() {
		// Plain concatenation, so a page whose fields were never set prints each value as null, as
		// in Page [pageper=null, query=null, ...].
		return "Page [pageper=" + pageper + ", query=" + query + ", currPage="
				+ currPage + ", itemCount=" + itemCount + ", pageCount="
				+ pageCount + ", prevPage=" + prevPage + ", nextPage="
				+ nextPage + "]";
	}
	
	
}
