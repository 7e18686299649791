/*
 * Holds one coupon record as plain strings, one field per attribute, with a getter and setter for
 * each and a toString that prints them all. No value is parsed, converted or checked here:
 * amounts, counts, days and times stay as the text they were set with. Any field may be null until
 * it is set. Being Serializable, whole instances can be written out and read back by Java
 * serialization.
 */
package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

public class CouponInfo implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable after compatible changes to the
	 * class; change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String ckey;// 优惠券key
	private String remark;// 描述
	/**
	 * Kept as text, so arithmetic on it needs parsing by the caller, which must handle null or
	 * non-numeric values.
	 */
	private String amount;// 金额
	private String day;// 天数
	/**
	 * Any string is accepted; this class enforces no set of allowed values.
	 */
	private String status;
	private String with_other;
	private String site_id;
	private String is_using;
	private String last_people;
	/**
	 * Times are stored as unparsed strings, so ordering or comparing them depends on the format
	 * they arrive in.
	 */
	private String last_time;
	private String money;
	/**
	 * Counts kept as text; nothing ties use_number to get_number or keeps it within that count.
	 */
	private String get_number;
	private String use_number;
	private String coupon_amount_type;
	private String enough_use;
	private String prot_type;
	/**
	 * Nothing here checks that the start comes before the end; both are stored as given.
	 */
	private String send_start_time;
	private String send_end_time;
	private String goods_code;
	private String node_id;
	private String user_group_type;
	private String audit_status;
	private String coupon_img;
	private String purpose;
	private String coupon_day_type;
	/**
	 * Independent of prot_type, coupon_amount_type and coupon_day_type; each is a separate string
	 * with no cross-check between them.
	 */
	private String type;// 优惠券类型

	public String getCkey() {
		return ckey;
	}

	/**
	 * Like every setter below, assigns the argument as is, so null or an empty string is stored
	 * unchanged.
	 */
	public void setCkey(String ckey) {
		this.ckey = ckey;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWith_other() {
		return with_other;
	}

	public void setWith_other(String with_other) {
		this.with_other = with_other;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getIs_using() {
		return is_using;
	}

	public void setIs_using(String is_using) {
		this.is_using = is_using;
	}

	public String getLast_people() {
		return last_people;
	}

	public void setLast_people(String last_people) {
		this.last_people = last_people;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGet_number() {
		return get_number;
	}

	public void setGet_number(String get_number) {
		this.get_number = get_number;
	}

	public String getUse_number() {
		return use_number;
	}

	public void setUse_number(String use_number) {
		this.use_number = use_number;
	}

	public String getCoupon_amount_type() {
		return coupon_amount_type;
	}

	public void setCoupon_amount_type(String coupon_amount_type) {
		this.coupon_amount_type = coupon_amount_type;
	}

	public String getEnough_use() {
		return enough_use;
	}

	public void setEnough_use(String enough_use) {
		this.enough_use = enough_use;
	}

	public String getProt_type() {
		return prot_type;
	}

	public void setProt_type(String prot_type) {
		this.prot_type = prot_type;
	}

	public String getSend_start_time() {
		return send_start_time;
	}

	public void setSend_start_time(String send_start_time) {
		this.send_start_time = send_start_time;
	}

	public String getSend_end_time() {
		return send_end_time;
	}

	public void setSend_end_time(String send_end_time) {
		this.send_end_time = send_end_time;
	}

	public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getUser_group_type() {
		return user_group_type;
	}

	public void setUser_group_type(String user_group_type) {
		this.user_group_type = user_group_type;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getCoupon_img() {
		return coupon_img;
	}

	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getCoupon_day_type() {
		return coupon_day_type;
	}

	public void setCoupon_day_type(String coupon_day_type) {
		this.coupon_day_type = coupon_day_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation in declaration order. A null field appears as the word
		// null, and serialVersionUID is left out because it is static.
		return "CouponInfo [ckey=" + ckey + ", remark=" + remark + ", amount="
				+ amount + ", day=" + day + ", status=" + status
				+ ", with_other=" + with_other + ", site_id=" + site_id
				+ ", is_using=" + is_using + ", last_people=" + last_people
				+ ", last_time=" + last_time + ", money=" + money
				+ ", get_number=" + get_number + ", use_number=" + use_number
				+ ", coupon_amount_type=" + coupon_amount_type
				+ ", enough_use=" + enough_use + ", prot_type=" + prot_type
				+ ", send_start_time=" + send_start_time + ", send_end_time="
				+ send_end_time + ", goods_code=" + goods_code + ", node_id="
				+ node_id + ", user_group_type=" + user_group_type
				+ ", audit_status=" + audit_status + ", coupon_img="
				+ coupon_img + ", purpose=" + purpose + ", coupon_day_type="
				+ coupon_day_type + ", type=" + type + "]";
	}

}
