/*
 * Models one comment tag with an id, a display name and three string flags. Helper methods turn
 * the flags into booleans, setIsHighLight writes one back as "2" or "1", and isSelected is a
 * separate boolean not tied to any flag.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

public class NewCommentLableInfo {
	private String is_default; // default=1表示默认选中
	private String is_highlight; // highlight=2表示反馈红点,1不显示
	private int reason_id;
	private String display;// 标签名称
	private String is_bad;
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isDefault() {
		// Calls equals on the field itself, so is_default must be set before this runs; any value
		// other than "1" gives false.
		return is_default.equals("1") ? true : false;
	}

	public boolean isHighLight() {
		return is_highlight.equals("2") ? true : false;
	}

	public void setIsHighLight(boolean isHighLight) {
		// Writes the same "2"/"1" encoding that isHighLight reads, so true set here reads back as
		// true.
		this.is_highlight = isHighLight ? "2" : "1";
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getIs_highlight() {
		return is_highlight;
	}

	public void setIs_highlight(String is_highlight) {
		this.is_highlight = is_highlight;
	}

	public void setReason_id(int reason_id) {
		this.reason_id = reason_id;
	}

	public int getReason_id() {
		return reason_id;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}

	public boolean getIs_bad() {
		// Null or empty is treated as false before comparing with "1".
		return TextUtils.isEmpty(is_bad) ? false : is_bad.equals("1");
	}

	public void setIs_bad(String is_bad) {
		this.is_bad = is_bad;
	}

}
