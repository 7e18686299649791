/*
 * Carries thirteen String fields, each with a getter and setter that store and return the value
 * unchanged, with no parsing of the time, status or id strings. The fields are declared in two
 * groups, but no method relates them to each other. toString prints all thirteen with single
 * quotes around each value. Its order differs from the declaration order: node comes after
 * measuring_time, and foreman_name comes last.
 */
package com.cylerio.api.bean.home;

public class NewOrderStage {


    /**
     * All values, including ids and times, are kept as String. Any numeric or date comparison must
     * parse them at the call site and handle null first.
     */
    private String order_id;
    private String status;
    private String last_time;
    private String node;
    private String measuring_time;
    private String stage_id;
    private String finance_id;

    private String foreman_name;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public String getFinance_id() {
        return finance_id;
    }

    public void setFinance_id(String finance_id) {
        this.finance_id = finance_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }


    public String getMeasuring_time() {
        return measuring_time;
    }

    public void setMeasuring_time(String measuring_time) {
        this.measuring_time = measuring_time;
    }

    /**
     * This second group of fields is declared after the first accessors. Its position in the class
     * has no effect on behavior, and toString prints these five fields before foreman_name.
     */
    private String number;
    private String number_is_operate;
    private String small_time;
    private String text;
    private String button;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_is_operate() {
        return number_is_operate;
    }

    public void setNumber_is_operate(String number_is_operate) {
        this.number_is_operate = number_is_operate;
    }

    public String getSmall_time() {
        return small_time;
    }

    public void setSmall_time(String small_time) {
        this.small_time = small_time;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public void setForeman_name(String foreman_name) {
        this.foreman_name = foreman_name;
    }

    /**
     * Quoting each value lets a reader of log output tell an empty value (status='') from an unset
     * one (status='null').
     */
    @Override
    public String toString() {
        return "NewOrderStage{" +
                "order_id='" + order_id + '\'' +
                ", status='" + status + '\'' +
                ", last_time='" + last_time + '\'' +
                ", measuring_time='" + measuring_time + '\'' +
                ", node='" + node + '\'' +
                ", stage_id='" + stage_id + '\'' +
                ", finance_id='" + finance_id + '\'' +
                ", number='" + number + '\'' +
                ", number_is_operate='" + number_is_operate + '\'' +
                ", small_time='" + small_time + '\'' +
                ", text='" + text + '\'' +
                ", button='" + button + '\'' +
                ", foreman_name='" + foreman_name + '\'' +
                '}';
    }
}
