package com.cylerio.zxsq.widget.popupwindow;

public class TagPopupWindow {

	/**
	 * Which tag category the popup window shows.
	 */
	public enum Type {
		TYPE_DECORATION_STYLE,// 装修风格
		TYPE_DECORATION_TYPE,// 装修分类
		TYPE_HOUSE_TYPE;
	}

}
