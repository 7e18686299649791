/*
 * Holds a materials quotation as six string values with plain getters and setters; nothing is
 * parsed or checked, so the area and amounts keep whatever text was set and read null until set.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * structure, and adding or removing a field changes it.
 */
public class MaterialsQuotationInfo implements Serializable {
	private String title;

	private String house_area;

	private String pay_amount;

	private String market_amount;

	private String econ_amount;

	private String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHouse_area() {
		return house_area;
	}

	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getMarket_amount() {
		return market_amount;
	}

	public void setMarket_amount(String market_amount) {
		this.market_amount = market_amount;
	}

	public String getEcon_amount() {
		return econ_amount;
	}

	public void setEcon_amount(String econ_amount) {
		this.econ_amount = econ_amount;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
