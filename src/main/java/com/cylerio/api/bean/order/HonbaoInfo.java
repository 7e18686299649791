/*
 * Carries a single url string with a getter and setter; the field also has package access.
 */
package com.cylerio.api.bean.order;

public class HonbaoInfo {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
