/*
 * Pairs a site's BasicLivingInfo with its list of ImgInfo entries. Both are stored and returned by
 * reference and are null until their setters run.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;

public class ForemanLivingConstructionInfo {
	private  BasicLivingInfo basic_info;
	private List<ImgInfo> img_info;
	public BasicLivingInfo getBasic_info() {
		return basic_info;
	}
	public List<ImgInfo> getImg_info() {
		return img_info;
	}
	public void setBasic_info(BasicLivingInfo basic_info) {
		this.basic_info = basic_info;
	}
	public void setImg_info(List<ImgInfo> img_info) {
		this.img_info = img_info;
	}
	
	
	
	
}
