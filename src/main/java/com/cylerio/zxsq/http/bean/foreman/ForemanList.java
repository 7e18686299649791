/*
 * Holds one page of a foreman listing: a 0/1 flag for whether any foreman was found, the
 * NearbyForeman entries, a list of EffectImgs groups and a page count. All of them are stored and
 * returned as given, and toString prints all four.
 */
package com.cylerio.zxsq.http.bean.foreman;

import com.cylerio.api.bean.foreman.nearby.NearbyForeman;

import java.io.Serializable;
import java.util.List;

/**
 * 此类描述的是：工长列表项
 */
public class ForemanList implements Serializable {
	// 是否有工长 0：否 1：是
	private String is_true;
	// 工长列表
	private List<NearbyForeman> foremanList;
	/**
	 * Each element is an EffectImgs, which itself wraps a list of EffectImg, so this field is a
	 * list of image lists.
	 */
	private List<EffectImgs> skethList;

	private String page_count;

	public String getIs_true() {
		return is_true;
	}

	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}

	public List<NearbyForeman> getForemanList() {
		return foremanList;
	}

	public void setForemanList(List<NearbyForeman> foremanList) {
		this.foremanList = foremanList;
	}

	public List<EffectImgs> getSkethList() {
		return skethList;
	}

	public void setSkethList(List<EffectImgs> skethList) {
		this.skethList = skethList;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	@Override
	public String toString() {
		return "ForemanList [is_true=" + is_true + ", foremanList="
				+ foremanList + ", skethList=" + skethList + ", page_count="
				+ page_count + "]";
	}

}
