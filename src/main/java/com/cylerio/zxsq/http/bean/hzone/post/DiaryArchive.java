/*
 * A mutable holder for one diary archive record, made of twenty-two private String fields, each
 * with a matching getter and setter, plus a toString for logging. No method validates, converts or
 * links one field to another. Every field starts null and keeps whatever the last setter call
 * stored. Values that hold numbers or dates, such as room_area, zx_budget, score, jf_date and
 * zx_date, are kept as raw text, so any arithmetic, comparison or date handling is left to the
 * caller after parsing.
 */
package com.cylerio.zxsq.http.bean.hzone.post;

/**
 * 日志档案
 */
public class DiaryArchive {

	private String id;// 档案id
	private String user_id;// 用户id
	/**
	 * room_style, room_type and decorate_type are separate fields from room_style_id, room_type_id
	 * and decorate_type_id further down. No setter updates its partner, so code that changes a
	 * style, type or method must set both the name and the id to keep them matching.
	 */
	private String room_style;// 风格名称
	private String room_type;// 户型名称
	private String decorate_type;// 装修方式
	/**
	 * Held as text, so a value like "85" must be parsed before any numeric use. A null, empty or
	 * non-numeric string is stored as given.
	 */
	private String room_area;// 房屋面积
	private String zx_store;// 装修公司
	private String housing_name;// 小区名称
	private String zx_designer;// 装修设计师
	private String zx_budget;// 装修预算
	private String cost_range;// 费用描述
	/**
	 * Both dates are free text with no format enforced here, so two archives can hold dates
	 * written in different forms. Check the format before comparing or parsing them.
	 */
	private String jf_date;// 开工日期
	private String zx_date;// 竣工日期
	/**
	 * score is a string like the other numeric fields, so ranking archives by it needs parsing
	 * first. Compared as text, "10" sorts before "9".
	 */
	private String score;// 装修质量评分
	private String add_time;// 添加时间
	/**
	 * site_id and site_name, like area_id and area_name below, are independent pairs. Nothing here
	 * keeps an id in step with its name.
	 */
	private String site_id;// 地区id
	private String site_name;// 地区名称
	private String room_style_id;// 风格id
	private String room_type_id;// 户型id
	private String decorate_type_id;// 装修方式id
	/**
	 * area_id and area_name are written only through their own setters. No other method in this
	 * class reads or fills them.
	 */
	private String area_id;
	private String area_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRoom_style() {
		return room_style;
	}

	public void setRoom_style(String room_style) {
		this.room_style = room_style;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public String getDecorate_type() {
		return decorate_type;
	}

	public void setDecorate_type(String decorate_type) {
		this.decorate_type = decorate_type;
	}

	public String getRoom_area() {
		return room_area;
	}

	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}

	public String getZx_store() {
		return zx_store;
	}

	public void setZx_store(String zx_store) {
		this.zx_store = zx_store;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getZx_designer() {
		return zx_designer;
	}

	public void setZx_designer(String zx_designer) {
		this.zx_designer = zx_designer;
	}

	public String getZx_budget() {
		return zx_budget;
	}

	public void setZx_budget(String zx_budget) {
		this.zx_budget = zx_budget;
	}

	public String getCost_range() {
		return cost_range;
	}

	public void setCost_range(String cost_range) {
		this.cost_range = cost_range;
	}

	public String getJf_date() {
		return jf_date;
	}

	public void setJf_date(String jf_date) {
		this.jf_date = jf_date;
	}

	public String getZx_date() {
		return zx_date;
	}

	public void setZx_date(String zx_date) {
		this.zx_date = zx_date;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public String getRoom_style_id() {
		return room_style_id;
	}

	public void setRoom_style_id(String room_style_id) {
		this.room_style_id = room_style_id;
	}

	public String getRoom_type_id() {
		return room_type_id;
	}

	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
	}

	public String getDecorate_type_id() {
		return decorate_type_id;
	}

	public void setDecorate_type_id(String decorate_type_id) {
		this.decorate_type_id = decorate_type_id;
	}

	/**
	 * 
	 * @return The area_id
	 */
	public String getArea_id() {
		return area_id;
	}

	/**
	 * 
	 * @param area_id
	 *            The area_id
	 */
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	/**
	 * 
	 * @return The area_name
	 */
	public String getArea_name() {
		return area_name;
	}

	/**
	 * 
	 * @param area_name
	 *            The area_name
	 */
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation, with each value inside single quotes. A null
		// field therefore prints as id='null', and a value containing a quote character is not
		// escaped.
		return "DiaryArchive{" +
				"id='" + id + '\'' +
				", user_id='" + user_id + '\'' +
				", room_style='" + room_style + '\'' +
				", room_type='" + room_type + '\'' +
				", decorate_type='" + decorate_type + '\'' +
				", room_area='" + room_area + '\'' +
				", zx_store='" + zx_store + '\'' +
				", housing_name='" + housing_name + '\'' +
				", zx_designer='" + zx_designer + '\'' +
				", zx_budget='" + zx_budget + '\'' +
				", cost_range='" + cost_range + '\'' +
				", jf_date='" + jf_date + '\'' +
				", zx_date='" + zx_date + '\'' +
				", score='" + score + '\'' +
				", add_time='" + add_time + '\'' +
				", site_id='" + site_id + '\'' +
				", site_name='" + site_name + '\'' +
				", room_style_id='" + room_style_id + '\'' +
				", room_type_id='" + room_type_id + '\'' +
				", decorate_type_id='" + decorate_type_id + '\'' +
				'}';
	}
}
