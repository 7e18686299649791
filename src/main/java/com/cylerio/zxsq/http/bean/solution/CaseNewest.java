/*
 * Holds one showcase case as twelve text fields, with plain accessors and a toString that prints
 * every field in declaration order.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;

public class CaseNewest implements Serializable {

	/**
	 * Fixed at 1, so serialized instances keep the same version id unless this value is changed.
	 */
	private static final long serialVersionUID = 1L;

	private String showcase_id;
	private String cover_img;
	private String housing_id;
	private String housing_name;
	private String house_type;
	private String style;
	/**
	 * Budget, views, area and comment_count are kept as text, and no accessor here converts them
	 * to numbers.
	 */
	private String renovation_budget;// 装修预算
	private String views;
	private String area;// 面积
	private String node_name;//工地所在的节点
	private String comment_count;//评论数
	private String interval;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	
	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public String getShowcase_id() {
		return showcase_id;
	}

	public void setShowcase_id(String showcase_id) {
		this.showcase_id = showcase_id;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getHousing_id() {
		return housing_id;
	}

	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getRenovation_budget() {
		return renovation_budget;
	}

	public void setRenovation_budget(String renovation_budget) {
		this.renovation_budget = renovation_budget;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Static, so it is read from the class rather than from an instance, and it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the word null, so an unset field shows as,
		// for example, area=null instead of failing.
		return "CaseNewest [showcase_id=" + showcase_id + ", cover_img="
				+ cover_img + ", housing_id=" + housing_id + ", housing_name="
				+ housing_name + ", house_type=" + house_type + ", style="
				+ style + ", renovation_budget=" + renovation_budget
				+ ", views=" + views + ", area=" + area + ", node_name="
				+ node_name + ", comment_count=" + comment_count
				+ ", interval=" + interval + "]";
	}

	
	
}
