/*
 * Carries one construction site's basic details as String fields with plain getters and setters:
 * style, area, budget, start and end times, housing estate and house type. Nothing is validated or
 * derived. ForemanLivingConstructionInfo holds one instance of it as basic_info, next to the
 * site's image list.
 */
package com.cylerio.zxsq.http.bean.foreman;

public class BasicLivingInfo {
	/**
	 * renovation_style and style are both commented as the style, but they are separate fields,
	 * and setting one leaves the other unchanged.
	 */
	private String renovation_style;// 风格
	private String area;// 面积
	private String renovation_way;// 装修方式
	/**
	 * The start and end times are plain text with no format enforced, so the caller must parse
	 * them to get any ordering or duration.
	 */
	private String project_time_start;// 开工时间
	private String budget;// 预算
	private String project_time_end;
	private String id;
	private String add_time;
	/**
	 * Only the value 1 (under construction) is documented. Other codes are stored and returned
	 * unchanged.
	 */
	private String status;// 状态 1:在建
	private String foreman_id;
	private String style;// 风格
	private String house_style;// 居室样式
	/**
	 * house_type_id and house_type_name are set independently, and nothing here looks up the name
	 * from the id.
	 */
	private String house_type_id;
	private String house_type_name;

	private String housing_id;// 小区id
	private String housing_name;// 小区

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public void setHouse_style(String house_style) {
		this.house_style = house_style;
	}

	public void setHouse_type_id(String house_type_id) {
		this.house_type_id = house_type_id;
	}

	public void setHouse_type_name(String house_type_name) {
		this.house_type_name = house_type_name;
	}

	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProject_time_end(String project_time_end) {
		this.project_time_end = project_time_end;
	}

	public void setProject_time_start(String project_time_start) {
		this.project_time_start = project_time_start;
	}

	public void setRenovation_style(String renovation_style) {
		this.renovation_style = renovation_style;
	}

	public void setRenovation_way(String renovation_way) {
		this.renovation_way = renovation_way;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getArea() {
		return area;
	}

	public String getBudget() {
		return budget;
	}

	public String getForeman_id() {
		return foreman_id;
	}

	public String getHouse_style() {
		return house_style;
	}

	public String getHouse_type_id() {
		return house_type_id;
	}

	public String getHouse_type_name() {
		return house_type_name;
	}

	public String getHousing_id() {
		return housing_id;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public String getId() {
		return id;
	}

	public String getProject_time_end() {
		return project_time_end;
	}

	public String getProject_time_start() {
		return project_time_start;
	}

	public String getRenovation_style() {
		return renovation_style;
	}

	public String getRenovation_way() {
		return renovation_way;
	}

	public String getStatus() {
		return status;
	}

	public String getStyle() {
		return style;
	}

}
