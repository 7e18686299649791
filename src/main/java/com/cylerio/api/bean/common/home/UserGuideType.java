/*
 * Holds the app start-up type code as a String; isQuoteGuide returns true only for the exact text
 * "2", and false for null.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;

/**
 * 用户引导
 */
public class UserGuideType implements Serializable{

	private String app_init_type;

	public String getApp_init_type() {
		return app_init_type;
	}

	public void setApp_init_type(String app_init_type) {
		this.app_init_type = app_init_type;
	}
	//询价引导页
	public boolean isQuoteGuide(){
		if ("2".equals(app_init_type)){
			return true;
		}
		return false;
	}
}
