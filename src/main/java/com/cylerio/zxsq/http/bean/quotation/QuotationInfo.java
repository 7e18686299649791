/*
 * Holds one quotation record: plain text fields, two nested QuotationAdapterItemInfo values named
 * standard and upgrade, and a list of image strings. Most accessors store and return values
 * unchanged, but three getters convert on every read. getCountdown turns the countdown text into
 * an int, while getIs_intention and getIs_foreman_list turn flag text into booleans. The setters
 * for those three take strings, so the raw text is kept and the typed getters redo the conversion
 * each time they are called.
 */
package com.cylerio.zxsq.http.bean.quotation;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils3;

public class QuotationInfo implements Serializable {

	private String package_id;
	private String package_name;
	private String goods_code;
	/** 是否已付款 */
	private String is_pay;
	private String order_no;
	private String type;
	/**
	 * Prices and amounts such as this one and finance_amount stay as text, and nothing in this
	 * class parses them.
	 */
	private String total_price;
	/**
	 * standard and upgrade are independent references, and each setter replaces the whole nested
	 * object rather than copying its fields.
	 */
	private QuotationAdapterItemInfo standard;
	private QuotationAdapterItemInfo upgrade;
	private String house_type;
	/** 预估工期 */
	private String total_day;
	/** 工长信息 */
	private String foreman_id;
	private String foreman_mobile;
	private String foreman_name;
	private String finance_amount;
	private String avatar_img;
	/** 计划开工日期 */
	private String open_day;
	/**
	 * 照片列表
	 */
	private List<String> img_list;

	private String bz_txt;
	private String bz_btn;
	private String bz_content;
	/**
	 * 是否是意向订单
	 */
	private String is_intention;
	private String orientation_order;
	private String no_orientation_order;

	/** 是否在工长列表里 */
	private String is_foreman_list;

	/** 倒计时时间 */
	private String countdown;

	/** 装修基金 */
	private String decoration_fund;

	/**
	 * Returns 0 when StringUtils3.isEmpty reports the countdown text empty, and otherwise parses
	 * it as a decimal int. For example, "45" gives 45, while text like "4.5" or "abc" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getCountdown() {
		if (StringUtils3.isEmpty(countdown)) {
			return 0;
		} else {
			return Integer.parseInt(countdown);
		}
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}

	public String getDecoration_fund() {
		return decoration_fund;
	}

	public void setDecoration_fund(String decoration_fund) {
		this.decoration_fund = decoration_fund;
	}

	public String getAvatar_img() {
		return avatar_img;
	}

	public void setAvatar_img(String avatar_img) {
		this.avatar_img = avatar_img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public QuotationAdapterItemInfo getStandard() {
		return standard;
	}

	public void setStandard(QuotationAdapterItemInfo standard) {
		this.standard = standard;
	}

	public QuotationAdapterItemInfo getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(QuotationAdapterItemInfo upgrade) {
		this.upgrade = upgrade;
	}

	public String getTotal_day() {
		return total_day;
	}

	public void setTotal_day(String total_day) {
		this.total_day = total_day;
	}

	public String getForeman_id() {
		return foreman_id;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public String getForeman_mobile() {
		return foreman_mobile;
	}

	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}

	public String getForeman_name() {
		return foreman_name;
	}

	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	public String getFinance_amount() {
		return finance_amount;
	}

	public void setFinance_amount(String finance_amount) {
		this.finance_amount = finance_amount;
	}

	public String getOpen_day() {
		return open_day;
	}

	public void setOpen_day(String open_day) {
		this.open_day = open_day;
	}

	public List<String> getImg_list() {
		return img_list;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	/**
	 * It is declared among the accessors, but field position has no effect in Java, so role
	 * behaves like the other fields.
	 */
	private String role;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getBz_txt() {
		return bz_txt;
	}

	public void setBz_txt(String bz_txt) {
		this.bz_txt = bz_txt;
	}

	public String getBz_btn() {
		return bz_btn;
	}

	public void setBz_btn(String bz_btn) {
		this.bz_btn = bz_btn;
	}

	public String getBz_content() {
		return bz_content;
	}

	public void setBz_content(String bz_content) {
		this.bz_content = bz_content;
	}

	/**
	 * Any non-empty value other than exactly "0" counts as true, so "1" and "2" give true. "00"
	 * and " 0" also give true, because equals compares the whole text.
	 */
	public boolean getIs_intention() {
		// 空值和"0"返回false，其他都返回true
		return !StringUtils3.isEmpty(is_intention) && !is_intention.equals("0");
	}

	public void setIs_intention(String is_intention) {
		this.is_intention = is_intention;
	}

	/**
	 * Uses the same rule as getIs_intention. The empty check runs first, so equals is only reached
	 * when StringUtils3 reports the text non-empty.
	 */
	public boolean getIs_foreman_list() {
		// 空值和"0"返回false，其他都返回true
		return !StringUtils3.isEmpty(is_foreman_list) && !is_foreman_list.equals("0");
	}

	public void setIs_foreman_list(String is_foreman_list) {
		this.is_foreman_list = is_foreman_list;
	}

	public String getOrientation_order() {
		return orientation_order;
	}

	public void setOrientation_order(String orientation_order) {
		this.orientation_order = orientation_order;
	}

	public String getNo_orientation_order() {
		return no_orientation_order;
	}

	public void setNo_orientation_order(String no_orientation_order) {
		this.no_orientation_order = no_orientation_order;
	}

}
