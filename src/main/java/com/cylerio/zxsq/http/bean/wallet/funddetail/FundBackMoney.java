/*
 * One cashback record made of six string fields: id, type, amount, name, time added and a share
 * mobile value. All are written and read through plain accessors with no validation, and toString
 * wraps each value in single quotes.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

public class FundBackMoney {

	private String id;
	private String cashback_type;
	/**
	 * The amount is held as text, so any sum or comparison needs the caller to parse it first; an
	 * unset amount stays null.
	 */
	private String amount;
	private String name;
	/**
	 * The time added is a string too, so its format is whatever the setter was given.
	 */
	private String add_time;
	private String share_mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCashback_type() {
		return cashback_type;
	}

	public void setCashback_type(String cashback_type) {
		this.cashback_type = cashback_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getShare_mobile() {
		return share_mobile;
	}

	public void setShare_mobile(String share_mobile) {
		this.share_mobile = share_mobile;
	}

	@Override
	public String toString() {
		return "FundBackMoney{" + "id='" + id + '\'' + ", cashback_type='"
				+ cashback_type + '\'' + ", amount='" + amount + '\''
				+ ", name='" + name + '\'' + ", add_time='" + add_time + '\''
				+ ", share_mobile='" + share_mobile + '\'' + '}';
	}
}
