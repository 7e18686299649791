/*
 * Describes one entry in a foreman's case list: the case, order and housing estate ids, budget,
 * house type, style and area as text, plus a nested AllCommentInfo with that case's comment totals
 * and averages. ForemanCommentItem holds a list of these. The getters and setters store and return
 * values exactly as given.
 */
package com.cylerio.zxsq.http.bean.foreman;

public class CaseList {
	private String showcase_id;
	// 订单ID
	private String order_id;
	// 楼盘ID
	private String housing_id;
	// 装修预算
	private String renovation_budget;
	// 装修小区名
	private String housing_name;
	// 户型描述
	private String house_type;
	// 风格
	private String style;
	// 面积
	private String area;
	// 评价总数、评价均分信息对象
	private AllCommentInfo comment_info;

	public String getShowcase_id() {
		return showcase_id;
	}

	public void setShowcase_id(String showcase_id) {
		this.showcase_id = showcase_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getHousing_id() {
		return housing_id;
	}

	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}

	public String getRenovation_budget() {
		return renovation_budget;
	}

	public void setRenovation_budget(String renovation_budget) {
		this.renovation_budget = renovation_budget;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public AllCommentInfo getComment_info() {
		return comment_info;
	}

	/**
	 * Stores the reference itself, so later changes made to that AllCommentInfo object show
	 * through getComment_info.
	 */
	public void setComment_info(AllCommentInfo comment_info) {
		this.comment_info = comment_info;
	}

	/**
	 * Builds a one-line summary from every field, and null fields appear as the text "null".
	 * comment_info is printed through its own toString, so when it is null the output ends in ",
	 * comment_info=null]".
	 */
	@Override
	public String toString() {
		return "CaseList [showcase_id=" + showcase_id + ", order_id="
				+ order_id + ", housing_id=" + housing_id
				+ ", renovation_budget=" + renovation_budget
				+ ", housing_name=" + housing_name + ", house_type="
				+ house_type + ", style=" + style + ", area=" + area
				+ ", comment_info=" + comment_info + "]";
	}

}
