/*
 * A bean for one order's comment detail: order fields kept as Strings, plus three
 * NewCommentPersonInfo slots named foreman, measurer and supervisor. Times such as measuring_time
 * and stage_time are stored as plain text, and nothing here parses or formats them. Every getter
 * returns the stored reference and every setter overwrites it, with no checks.
 */
package com.cylerio.zxsq.http.bean.evaluation;

public class NewCommentDetailInfo {

	private String order_id;// 订单id
    /**
     * status is kept as a String; this class does not compare it against any fixed set of values.
     */
    private String status;
	private String description;// 介绍
    private String measuring_time;//量房时间
    /**
     * decoration_log, like every other field, stays null until its setter runs.
     */
    private String decoration_log;
    private String stage_time;//开工时间
    private String address;
    /**
     * The three person slots share one type; each is null until set, and its getter returns the
     * same object that was stored, so changes made through it are visible here.
     */
    private NewCommentPersonInfo foreman;
    private NewCommentPersonInfo measurer;
    private NewCommentPersonInfo supervisor;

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
