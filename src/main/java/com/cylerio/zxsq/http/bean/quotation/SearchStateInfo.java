/*
 * Keeps one shared, lazily created instance holding the current mode string. The string starts as
 * the NEARBY value and can be set to any text.
 */
package com.cylerio.zxsq.http.bean.quotation;

public class SearchStateInfo {
	
	public static String SEARCH="isSearch";
	public static String NEARBY="isNearby";
	
	private String isSearch="isNearby";
	
	private static SearchStateInfo Instance=null;

	public static SearchStateInfo getInstance(){
		if(Instance==null){
			Instance=new SearchStateInfo();
		}
		return Instance;
	}

	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

}
