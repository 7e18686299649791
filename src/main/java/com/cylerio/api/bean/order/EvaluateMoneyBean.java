/*
 * Holds a set of price-related values and text fields for an order evaluation, each kept as an
 * unparsed String with a plain getter and setter and no checks. Nothing here converts, validates
 * or relates the amounts to one another, so any arithmetic or formatting is left to callers, and
 * every field stays null until its setter runs.
 */
package com.cylerio.api.bean.order;

public class EvaluateMoneyBean {
	/**
	 * Prices and flags such as is_buyout are Strings, not numbers or booleans, so comparing or
	 * summing them needs explicit parsing by the caller.
	 */
	private String evaluate_price;
	private String total;
	private String buyout_price;
	private String goods_price;
	private String intro;
	private String bmsg;
	private String intro2;
	private String is_buyout;
	private String more;

	public String getEvaluate_price() {
		return evaluate_price;
	}

	public void setEvaluate_price(String evaluate_price) {
		this.evaluate_price = evaluate_price;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBuyout_price() {
		return buyout_price;
	}

	public void setBuyout_price(String buyout_price) {
		this.buyout_price = buyout_price;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBmsg() {
		return bmsg;
	}

	public void setBmsg(String bmsg) {
		this.bmsg = bmsg;
	}

	public String getIntro2() {
		return intro2;
	}

	public void setIntro2(String intro2) {
		this.intro2 = intro2;
	}

	public String getIs_buyout() {
		return is_buyout;
	}

	public void setIs_buyout(String is_buyout) {
		this.is_buyout = is_buyout;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getOne_amount() {
		return one_amount;
	}

	public void setOne_amount(String one_amount) {
		this.one_amount = one_amount;
	}

	private String one_amount;
}
