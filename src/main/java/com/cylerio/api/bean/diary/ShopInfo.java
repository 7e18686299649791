/*
 * Describes a shop shown with a diary: identity, logo, short name, owner comment, review and
 * reservation counts, location ids, price and unit. Most fields are private with accessors. Three
 * public annotated fields can also be read or written directly, bypassing their setters. Every
 * value is a String, so Java serialization of an instance needs nothing beyond the class itself.
 */
package com.cylerio.api.bean.diary;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopInfo implements Serializable {

	private String shop_id;
	private String logo_img;
	private String short_name;
	 /**
	  * Gson fills this from comment_content; DiaryDetailForemanBen maps the same key, so both
	  * beans take the owner comment under one name.
	  */
	 @SerializedName(value = "comment_content")
	private String ownerComment;
	 
	 /**
	  * Bound to the key log_img, separate from logo_img above; the two are filled independently
	  * and neither getter falls back to the other.
	  */
	 @SerializedName(value = "log_img")
	public String logImg;
	 @SerializedName(value = "designed_num")
	public String designed_num;
	 @SerializedName(value = "intention_count")
	public String intentionCount;

	public String getOwnerComment() {
		return ownerComment;
	}

	public void setOwnerComment(String ownerComment) {
		this.ownerComment = ownerComment;
	}

	public String getAll_commcount() {
		return all_commcount;
	}

	public void setAll_commcount(String all_commcount) {
		this.all_commcount = all_commcount;
	}

	/**
	 * Declared after its accessors; Java lets methods use a field declared later in the class, so
	 * the order has no effect.
	 */
	private String all_commcount;
	private String average_decoration_cost;
	private String area_id;
	private String site_id;
	private String reservation_number;
	/**
	 * The field name is the JSON key Gson binds, so renaming it changes which key fills it.
	 */
	private String reservation_tody_number;
	private String public_praise;
	private String site_name;
	/**
	 * price, unit and average_decoration_cost are strings; parse before arithmetic and expect null
	 * when the response omits them.
	 */
	private String price;
	private String unit;
	private String register_area_name;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getAverage_decoration_cost() {
		return average_decoration_cost;
	}

	public void setAverage_decoration_cost(String average_decoration_cost) {
		this.average_decoration_cost = average_decoration_cost;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getReservation_number() {
		return reservation_number;
	}

	public void setReservation_number(String reservation_number) {
		this.reservation_number = reservation_number;
	}

	public String getReservation_tody_number() {
		return reservation_tody_number;
	}

	public void setReservation_tody_number(String reservation_tody_number) {
		this.reservation_tody_number = reservation_tody_number;
	}

	public String getIntentionCount() {
		return intentionCount;
	}

	public void setIntentionCount(String intentionCount) {
		this.intentionCount = intentionCount;
	}

	public String getLogImg() {
		return logImg;
	}

	public void setLogImg(String logImg) {
		this.logImg = logImg;
	}

	public String getPublic_praise() {
		return public_praise;
	}

	public void setPublic_praise(String public_praise) {
		this.public_praise = public_praise;
	}

	public String getRegister_area_name() {
		return register_area_name;
	}

	public void setRegister_area_name(String register_area_name) {
		this.register_area_name = register_area_name;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDesigned_num() {
		return designed_num;
	}

	public void setDesigned_num(String designed_num) {
		this.designed_num = designed_num;
	}

}
