/*
 * Budget data for an order: order number, price, day counts, house type, foreman contact, package,
 * images, and nested StandardBudget and UpgradeBudget parts. Every scalar is a String, so callers
 * must parse amounts and day counts, which stay null when unset. Getters return the stored
 * references, so img_list and the nested objects can be changed through them.
 */
package com.cylerio.zxsq.http.bean.budget;

import java.util.List;

public class Budget {

	/**
	 * open_day, total_day, total_price and finance_amount hold numbers as text, and nothing here
	 * checks their format.
	 */
	private String open_day;

	private String goods_code;
	private String total_day;
	private String order_no;
	private String total_price;
	/**
	 * role, is_pay and type are flag-like strings whose values this class neither checks nor
	 * interprets.
	 */
	private String role;
	private String house_type;
	private String is_pay;
	private String type;
	/**
	 * The image list is stored exactly as given and stays null if it is never set.
	 */
	private List<String> img_list;
	private String finance_amount;
	private String foreman_id;
	private String foreman_mobile;
	private String foreman_name;
	/**
	 * standard and upgrade are separate objects, and this class does not combine their prices into
	 * total_price.
	 */
	private StandardBudget standard;
	private String package_id;
	private String package_name;
	private UpgradeBudget upgrade;

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public String getType() {
		return type;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public List<String> getImg_list() {
		return img_list;
	}

	public void setFinance_amount(String finance_amount) {
		this.finance_amount = finance_amount;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}

	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public void setOpen_day(String open_day) {
		this.open_day = open_day;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setStandard(StandardBudget standard) {
		this.standard = standard;
	}

	public void setTotal_day(String total_day) {
		this.total_day = total_day;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setUpgrade(UpgradeBudget upgrade) {
		this.upgrade = upgrade;
	}

	/**
	 * Returned as text, so it must be converted before any arithmetic; an empty or null string
	 * cannot be parsed as a number.
	 */
	public String getFinance_amount() {
		return this.finance_amount;
	}

	public String getForeman_id() {
		return this.foreman_id;
	}

	public String getForeman_mobile() {
		return this.foreman_mobile;
	}

	public String getForeman_name() {
		return this.foreman_name;
	}

	public String getGoods_code() {
		return this.goods_code;
	}

	public String getHouse_type() {
		return this.house_type;
	}

	public String getOpen_day() {
		return this.open_day;
	}

	public String getOrder_no() {
		return this.order_no;
	}

	public String getPackage_id() {
		return this.package_id;
	}

	public String getPackage_name() {
		return this.package_name;
	}

	public StandardBudget getStandard() {
		return this.standard;
	}

	public String getTotal_day() {
		return this.total_day;
	}

	public String getTotal_price() {
		return this.total_price;
	}

	public UpgradeBudget getUpgrade() {
		return this.upgrade;
	}
}
