/*
 * Describes one selectable item: a name, a selected flag, separate int values for the selected and
 * normal drawable and line color, and a line size, so a caller can pick the pair that matches
 * isSelect(). The class never switches between them itself; it only stores the values.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

public class ImageBean {
	private String name;
	private boolean isSelect;
	private int selectDrawable;
	private int normalDrawable;
	private int selectLineColor;
	private int normalLineColor;
	private int lineSize;

	public ImageBean() {
	}

	/**
	 * Sets only the selection state; the int values start at 0 and name at null.
	 */
	public ImageBean(boolean b) {
		this.isSelect = b;
	}

	public String getName() {
		// Null and empty names both come back as "", so this getter never returns null.
		return TextUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelectLineColor() {
		return selectLineColor;
	}

	public void setSelectLineColor(int selectLineColor) {
		this.selectLineColor = selectLineColor;
	}

	public int getNormalLineColor() {
		return normalLineColor;
	}

	public void setNormalLineColor(int normalLineColor) {
		this.normalLineColor = normalLineColor;
	}

	public int getLineSize() {
		return lineSize;
	}

	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getSelectDrawable() {
		return selectDrawable;
	}

	public void setSelectDrawable(int selectDrawable) {
		this.selectDrawable = selectDrawable;
	}

	public int getNormalDrawable() {
		return normalDrawable;
	}

	public void setNormalDrawable(int normalDrawable) {
		this.normalDrawable = normalDrawable;
	}
}
