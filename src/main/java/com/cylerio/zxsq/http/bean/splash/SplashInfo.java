/*
 * Serializable holder for four text fields (an activity name, an enable flag, an image URL and a
 * link URL). Each field is set and read through plain accessors, with no checks.
 */
package com.cylerio.zxsq.http.bean.splash;

import java.io.Serializable;

public class SplashInfo implements Serializable {

	private String activity_name;

	/**
	 * The enable flag is kept as a string, and the class itself never interprets its value.
	 */
	private String enable;

	private String img_url;

	private String url;

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public String getEnable() {
		return enable;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUrl() {
		return url;
	}

	
}
