/*
 * Paging metadata for list responses: current, previous and next page, item and page counts,
 * pageper and query. All values are held as raw strings with no parsing or checks.
 */
package com.cylerio.zxsq.http.bean.base;

public class Page {

	/**
	 * Numeric-looking values stay as strings, so callers must parse them and handle null or
	 * non-numeric text themselves.
	 */
	private String currPage;
	private String itemCount;
	private String pageCount;
	private String prevPage;
	private String nextPage;
	private String pageper;
	private String query;
	
	
	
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

	
	

}
