/*
 * Holds one housing location entry as text, including longitude and latitude, with plain accessors
 * and a toString that lists all seven fields.
 */
package com.cylerio.zxsq.http.bean.solution;

public class SolutionInfo {

	private String showcase_id;
	private String housing_id;
	private String site_id;
	private String case_count;
	private String housing_name;
	/**
	 * lng and lat stay as text, and nothing here parses them, so any numeric use must convert them
	 * first.
	 */
	private String lng;
	private String lat;

	public String getShowcase_id() {
		return showcase_id;
	}

	public void setShowcase_id(String showcase_id) {
		this.showcase_id = showcase_id;
	}

	public String getCase_count() {
		return case_count;
	}

	public void setCase_count(String case_count) {
		this.case_count = case_count;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getHousing_id() {
		return housing_id;
	}

	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order, so site_id comes before case_count even though their
		// accessors appear in a different order.
		return "SolutionInfo [showcase_id=" + showcase_id + ", housing_id="
				+ housing_id + ", site_id=" + site_id + ", case_count="
				+ case_count + ", housing_name=" + housing_name + ", lng="
				+ lng + ", lat=" + lat + "]";
	}

}
