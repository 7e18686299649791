/*
 * Adds findView, which looks up a view by id and returns it as whatever type the caller assigns it
 * to.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.view.View;

public abstract class BaseIdActivity extends CopyOfBaseActivity {

	/**
	 * 获取控件
	 */
	public <T extends View> T findView(int id) {

		T t = null;
		try {
			t = (T) findViewById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

}
