/*
 * Holds the receiving details attached to an order as five text fields, each with a plain get/set
 * pair that does no checking; toString prints all five in one bracketed line, showing a missing
 * value as null.
 */
package com.cylerio.zxsq.http.bean.norder.order;

import java.io.Serializable;

public class ReceiveInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored separately from NewOrder's order_id, and nothing here ties the two together.
	 */
	private String order_id;
	private String consigneer;
	private String contact_way;
	private String region;
	private String detailed_address;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getConsigneer() {
		return consigneer;
	}
	public void setConsigneer(String consigneer) {
		this.consigneer = consigneer;
	}
	public String getContact_way() {
		return contact_way;
	}
	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getDetailed_address() {
		return detailed_address;
	}
	public void setDetailed_address(String detailed_address) {
		this.detailed_address = detailed_address;
	}
	@Override
	public String toString() {
		return "ReceiveInfo [order_id=" + order_id + ", consigneer="
				+ consigneer + ", contact_way=" + contact_way + ", region="
				+ region + ", detailed_address=" + detailed_address + "]";
	}
	
}
