/*
 * Holds one work site entry as text fields. getDistance is the only accessor that converts,
 * turning the stored distance text into a float on each read.
 */
package com.cylerio.zxsq.http.bean.solution;

import unnamed.StringUtils3;

public class ForemanDetailOtherSiteInfo {

	private String id;
	private String order_id;
	/** 工地的现场照片 */
	private String scene_path;
	private String housing_name;
	/** 距离 */
	private String distance;
	private String housing_id;
	private String node_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}

	public String getHousing_id() {
		return housing_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setScene_path(String scene_path) {
		this.scene_path = scene_path;
	}

	public String getScene_path() {
		return scene_path;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Returns 0 when StringUtils3.isEmpty reports the text empty, and otherwise parses it. So
	 * "1.5" gives 1.5f, while "abc" makes Float.parseFloat throw NumberFormatException.
	 */
	public float getDistance() {
		return StringUtils3.isEmpty(distance) ? 0 : Float.parseFloat(distance);
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public String getNode_name() {
		return node_name;
	}

}
