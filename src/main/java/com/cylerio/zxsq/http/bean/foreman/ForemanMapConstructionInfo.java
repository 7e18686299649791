/*
 * Holds one record of eighteen text fields, including a latitude and longitude pair, with a plain
 * getter and setter for each. Nothing here parses, checks or computes a value, so coordinates,
 * cost, distance and counts are stored and returned as the Strings that were set.
 */
package com.cylerio.zxsq.http.bean.foreman;

public class ForemanMapConstructionInfo {

	private String area;
	private String comment_count;
	private String cost;
	private String distance;
	private String house_type;
	private String house_type_id;
	private String housing_id;
	private String img_url;
	/**
	 * is_done is a String, not a boolean, so any test of it is a string comparison made by the
	 * caller.
	 */
	private String is_done;
	/**
	 * The coordinates are kept as text. Converting them to numbers, and handling a null or
	 * non-numeric value, is left to whatever reads them.
	 */
	private String lat;
	private String lng;
	private String name;
	private String order_id;
	private String showcase_id;
	private String stage;
	private String style;
	private String style_id;
	private String views;
	public String getArea() {
		return area;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getCost() {
		return cost;
	}
	public String getDistance() {
		return distance;
	}
	public String getHouse_type() {
		return house_type;
	}
	public String getHouse_type_id() {
		return house_type_id;
	}
	public String getHousing_id() {
		return housing_id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getIs_done() {
		return is_done;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getName() {
		return name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getShowcase_id() {
		return showcase_id;
	}
	public String getStage() {
		return stage;
	}
	public String getStyle() {
		return style;
	}
	public String getStyle_id() {
		return style_id;
	}
	public String getViews() {
		return views;
	}
	/**
	 * Setters assign without validating or trimming, so an empty string and null stay distinct.
	 * Each getter returns the last value set, or null if nothing was set.
	 */
	public void setArea(String area) {
		this.area = area;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
	public void setHouse_type_id(String house_type_id) {
		this.house_type_id = house_type_id;
	}
	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setShowcase_id(String showcase_id) {
		this.showcase_id = showcase_id;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}
	public void setViews(String views) {
		this.views = views;
	}

}
