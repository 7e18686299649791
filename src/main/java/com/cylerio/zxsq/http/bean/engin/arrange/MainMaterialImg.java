/*
 * Extends BaseImg and overrides getAdd_time and setAdd_time so they read and write this class's
 * own add_time field.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import com.cylerio.zxsq.http.bean.base.BaseImg;

public class MainMaterialImg extends BaseImg {

	private String add_time;

	@Override
	public String getAdd_time() {
		return add_time;
	}

	@Override
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
