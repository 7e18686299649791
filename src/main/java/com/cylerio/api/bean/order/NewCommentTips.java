/*
 * Holds one tip entry keyed by comment_type_id: the tip text, left and right button strings, and a
 * status string, all kept as Strings with no parsing or defaults.
 */
package com.cylerio.api.bean.order;

public class NewCommentTips {
	/**
	 * Kept as a String, so matching it against another id needs equals rather than ==.
	 */
	private String comment_type_id;
	private String tips;
	private String button_left;
	private String button_right;
	private String tips_status;

	public void setComment_type_id(String comment_type_id) {
		this.comment_type_id = comment_type_id;
	}

	public String getComment_type_id() {
		return comment_type_id;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return tips;
	}

	public void setButton_left(String button_left) {
		this.button_left = button_left;
	}

	public String getButton_left() {
		return button_left;
	}

	public void setButton_right(String button_right) {
		this.button_right = button_right;
	}

	public String getButton_right() {
		return button_right;
	}

	public void setTips_status(String tips_status) {
		this.tips_status = tips_status;
	}

	public String getTips_status() {
		return tips_status;
	}

}
