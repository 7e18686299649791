/*
 * Describes one DelayReason entry, tied to an order_id and a node_id, with days, status, cause and
 * three time values, all kept as Strings. Nothing is converted or validated here. ChangeRecordItem
 * holds a list of these, and both classes are Serializable, so the list can be serialized together
 * with its item. It is filled by the empty constructor plus setters or by the full constructor.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class members, so changing the
 * field set stops objects written earlier from being read back.
 */
public class DelayReason implements Serializable {
	private String did;
	private String type;
	private String order_id;
	private String node_id;
	/**
	 * days holds text, so a caller must parse it before doing any arithmetic.
	 */
	private String days;
	private String liable;
	private String status;
	private String cause;
	private String apply_time;
	private String add_time;
	private String type_name;
	private String check_time;

	public DelayReason() {
	}

	/**
	 * Twelve Strings in a fixed order that matches the fields from top to bottom; the compiler
	 * does not catch a swapped argument.
	 */
	public DelayReason(String did, String type, String order_id,
			String node_id, String days, String liable, String status,
			String cause, String apply_time, String add_time,
			String type_name, String check_time) {
		this.did = did;
		this.type = type;
		this.order_id = order_id;
		this.node_id = node_id;
		this.days = days;
		this.liable = liable;
		this.status = status;
		this.cause = cause;
		this.apply_time = apply_time;
		this.add_time = add_time;
		this.type_name = type_name;
		this.check_time = check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setLiable(String liable) {
		this.liable = liable;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getCheck_time() {
		return check_time;
	}

	public String getDid() {
		return did;
	}

	public String getType() {
		return type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public String getDays() {
		return days;
	}

	public String getLiable() {
		return liable;
	}

	public String getStatus() {
		return status;
	}

	public String getCause() {
		return cause;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getType_name() {
		return type_name;
	}
}
