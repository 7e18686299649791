/*
 * A bean holding commen_type_id, tips, button_left and button_right as Strings, with plain getters
 * and setters and a readable toString.
 */
package com.cylerio.zxsq.http.bean.evaluation;

public class EvaluationTips {
	private String commen_type_id;
	private String tips;
	private String button_left;
	private String button_right;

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

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset field prints as 'null' and an empty
        // string prints as ''.
        return "EvaluationTips{" +
                "commen_type_id='" + commen_type_id + '\'' +
                ", tips='" + tips + '\'' +
                ", button_left='" + button_left + '\'' +
                ", button_right='" + button_right + '\'' +
                '}';
    }
}
