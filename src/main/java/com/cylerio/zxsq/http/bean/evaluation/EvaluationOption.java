/*
 * A bean pairing reason_id and display with the same four String fields that EvaluationTips
 * carries: commen_type_id, tips, button_left and button_right. It has only getters and setters and
 * no toString, so printing it uses the default Object form.
 */
package com.cylerio.zxsq.http.bean.evaluation;

public class EvaluationOption {
	/**
	 * reason_id is a String here, while NewCommentLableInfo keeps its reason_id as an int.
	 */
	private String reason_id;
	private String display;
	private String commen_type_id;
	private String tips;
	private String button_left;
	private String button_right;

	public String getReason_id() {
		return reason_id;
	}

	public void setReason_id(String reason_id) {
		this.reason_id = reason_id;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getCommen_type_id() {
		return commen_type_id;
	}

	public void setCommen_type_id(String commen_type_id) {
		this.commen_type_id = commen_type_id;
	}


	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getButton_left() {
		return button_left;
	}

	public void setButton_left(String button_left) {
		this.button_left = button_left;
	}

	public String getButton_right() {
		return button_right;
	}

	public void setButton_right(String button_right) {
		this.button_right = button_right;
	}

}
