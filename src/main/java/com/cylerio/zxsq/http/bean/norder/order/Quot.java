/*
 * Holds one quote line of an order as text: name, type, unit, quantity, unit price and total
 * price, each with a plain get/set pair. The four-argument constructor leaves type and total_price
 * null, and no method works out a total from quantity and price.
 */
package com.cylerio.zxsq.http.bean.norder.order;

import java.io.Serializable;

public class Quot implements Serializable {

	private static final long serialVersionUID = 1L;
	private String quote_name;
	private String type;
	private String total_price;
	private String quote_unit;
	private String quantity;
	private String quote_price;

    /**
     * Leaves every field null for setters to fill.
     */
    public Quot(){
    	
    }
	/**
	 * Arguments come as name, quantity, unit, price, an order unlike the field order, so swapping
	 * the middle two still compiles.
	 */
	public Quot(String quote_name, String quantity, String quote_unit, String quote_price){
		this.quote_name = quote_name;
		this.quote_unit = quote_unit;
		this.quantity = quantity;
		this.quote_price = quote_price;
	}
	
	public String getQuote_name() {
		return quote_name;
	}
	public void setQuote_name(String quote_name) {
		this.quote_name = quote_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getQuote_unit() {
		return quote_unit;
	}
	public void setQuote_unit(String quote_unit) {
		this.quote_unit = quote_unit;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getQuote_price() {
		return quote_price;
	}
	public void setQuote_price(String quote_price) {
		this.quote_price = quote_price;
	}
	@Override
	public String toString() {
		return "Quot [quote_name=" + quote_name + ", type=" + type
				+ ", total_price=" + total_price + ", quote_unit=" + quote_unit
				+ ", quantity=" + quantity + ", quote_price=" + quote_price
				+ "]";
	}
	
	
}
