/*
 * Budget data for a solution, shaped like Budget but with a VariationBudget part, open_pay,
 * order_total_price and order_total_title. It has no role, is_pay, type, goods_code, foreman_name,
 * package_name or finance_amount. All scalars are Strings, and getters hand back the stored
 * references.
 */
package com.cylerio.zxsq.http.bean.budget;

import java.util.List;

public class SolutionBudget
{
	/**
	 * open_pay is a flag-like string that this class neither checks nor interprets.
	 */
	private String open_pay;
	private String total_day;
	private String order_no;
	private String total_price;
	private String foreman_mobile;

	/**
	 * order_total_price is a separate field from total_price, and nothing here derives one from
	 * the other, so both must be set from the source.
	 */
	private String order_total_price;

	private String house_type;
	private String foreman_id;
	private String package_id;
	private StandardBudget standard;

	private List<String> img_list;
	/**
	 * variation sits beside standard and upgrade; each is held and returned as given, and is null
	 * if never set.
	 */
	private VariationBudget variation;
	private UpgradeBudget upgrade;

	/**
	 * Plain text that is stored and returned unchanged, with no formatting applied.
	 */
	private String order_total_title;

	public void setOrder_total_title(String order_total_title) {
		this.order_total_title = order_total_title;
	}

	public String getOrder_total_title() {
		return order_total_title;
	}

	public String getOrder_total_price() {
		return order_total_price;
	}

	public void setOrder_total_price(String order_total_price) {
		this.order_total_price = order_total_price;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public void setOpen_pay(String open_pay) {
		this.open_pay = open_pay;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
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

	public void setVariation(VariationBudget variation) {
		this.variation = variation;
	}

	public String getForeman_id() {
		return this.foreman_id;
	}

	public String getForeman_mobile() {
		return this.foreman_mobile;
	}

	public String getHouse_type() {
		return this.house_type;
	}

	public List<String> getImg_list() {
		return this.img_list;
	}

	public String getOpen_pay() {
		return this.open_pay;
	}

	public String getOrder_no() {
		return this.order_no;
	}

	public String getPackage_id() {
		return this.package_id;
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

	public VariationBudget getVariation() {
		return this.variation;
	}
}
