/*
 * Keeps one shared, lazily created instance whose only state is a URL string that any caller can
 * set and read.
 */
package com.cylerio.zxsq.http.bean.quotation;

public class HongbaoIsNext {

	private String url;
	private static HongbaoIsNext Instance=null;

	public static HongbaoIsNext getInstance(){
		if(Instance==null){
			Instance=new HongbaoIsNext();
		}
		return Instance;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
