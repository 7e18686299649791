/*
 * Groups the data for one order's comment screen. It holds the order id, status, description,
 * times and address as Strings, and the shop, measurer, supervisor and foreman each as a
 * NewCommentPersonInfo. It also holds a BeforeComment and two measuring-activity fields. It is a
 * plain holder: getters return exactly what setters stored, nothing is defaulted, and every
 * reference stays null until set.
 */
package com.cylerio.api.bean.order;

public class NewCommentDetailInfo {
	private String order_id;// 订单id
	private String status; // 房子状态
	private String description;// 简单描述订单
	private NewCommentPersonInfo shop;// 门店
	private NewCommentPersonInfo measurer;// 测量师
	private NewCommentPersonInfo supervisor;// 监理
	private BeforeComment before_comment;// 覆盖的评论
	private String decoration_log;

	/**
	 * Backed by a field declared further down next to active_measureing_amount; both are plain
	 * Strings, so callers must interpret their values.
	 */
	public String getIs_measure_active() {
		return is_measure_active;
	}

	public void setIs_measure_active(String is_measure_active) {
		this.is_measure_active = is_measure_active;
	}

	public String getActive_measureing_amount() {
		return active_measureing_amount;
	}

	public void setActive_measureing_amount(String active_measureing_amount) {
		this.active_measureing_amount = active_measureing_amount;
	}

	private String is_measure_active;// 是否参加评价测量活动
	private String active_measureing_amount;// 测量红包金额

	/**
	 * Unlike the other accessors here, this pair is named getBeforeComment/setBeforeComment rather
	 * than following the field name before_comment.
	 */
	public BeforeComment getBeforeComment() {
		return before_comment;
	}

	public void setBeforeComment(BeforeComment before_comment) {
		this.before_comment = before_comment;
	}

	public NewCommentPersonInfo getShop() {
		return shop;
	}

	public void setShop(NewCommentPersonInfo shop) {
		this.shop = shop;
	}

	public String getDecoration_log() {
		return decoration_log;
	}

	public void setDecoration_log(String decoration_log) {
		this.decoration_log = decoration_log;
	}

	public NewCommentPersonInfo getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(NewCommentPersonInfo supervisor) {
		this.supervisor = supervisor;
	}

	public NewCommentPersonInfo getMeasurer() {
		return measurer;
	}

	public void setMeasurer(NewCommentPersonInfo measurer) {
		this.measurer = measurer;
	}

	private String measuring_time;
	private String stage_time;
	private String address;
	/**
	 * The four roles shop, measurer, supervisor and foreman share the NewCommentPersonInfo type,
	 * so each is read through the same set of getters.
	 */
	private NewCommentPersonInfo foreman;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setMeasuring_time(String measuring_time) {
		this.measuring_time = measuring_time;
	}

	public String getMeasuring_time() {
		return measuring_time;
	}

	public void setStage_time(String stage_time) {
		this.stage_time = stage_time;
	}

	public String getStage_time() {
		return stage_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setForeman(NewCommentPersonInfo foreman) {
		this.foreman = foreman;
	}

	public NewCommentPersonInfo getForeman() {
		return foreman;
	}

}
