/*
 * Carries one node record as text fields plus its list of DelayReason entries. It is filled either
 * by the empty constructor and setters or all at once by the eight-argument constructor. Because
 * it is Serializable, Java serialization can write it when the list it holds is serializable too.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class ChangeRecordItem implements Serializable {
	private String sort_num;
	private String node_id;
	private String node_name;
	private String sname;
	private String color;
	private String wait_check;
	private String check_name;
	private List<DelayReason> delay_list;

	public ChangeRecordItem() {

	}

	/**
	 * The seven String parameters are positional, so two swapped values still compile and land in
	 * the wrong fields.
	 */
	public ChangeRecordItem(String sort_num, String node_id, String node_name,
			String sname, String color, String wait_check, String check_name,
			List<DelayReason> delay_list) {
		this.sort_num = sort_num;
		this.node_id = node_id;
		this.node_name = node_name;
		this.sname = sname;
		this.color = color;
		this.wait_check = wait_check;
		this.check_name = check_name;
		this.delay_list = delay_list;
	}

	public void setSort_num(String sort_num) {
		this.sort_num = sort_num;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setWait_check(String wait_check) {
		this.wait_check = wait_check;
	}

	public void setCheck_name(String check_name) {
		this.check_name = check_name;
	}

	public void setDelay_list(List<DelayReason> delay_list) {
		this.delay_list = delay_list;
	}

	public String getSort_num() {
		return sort_num;
	}

	public String getNode_id() {
		return node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public String getSname() {
		return sname;
	}

	public String getColor() {
		return color;
	}

	public String getWait_check() {
		return wait_check;
	}

	public List<DelayReason> getDelay_list() {
		return delay_list;
	}

	public String getCheck_name() {
		return check_name;
	}
}
