/*
 * Holds a single url string that the setter stores and the getter returns unchanged.
 */
package com.cylerio.zxsq.http.bean.quotation;

public class HonbaoInfo {

	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
