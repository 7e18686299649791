/*
 * Serializable delay entry with twelve String fields, filled either by the twelve-argument
 * constructor or by individual setters, and read back unchanged through getters. Codes such as
 * type and status stay as text, so callers compare strings against the values listed beside each
 * field. ChangeRecordItem holds lists of these entries.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class DelayReason implements Serializable{

    private String did;                 //阶段ID
    private String type;                //是否可申请(0不可申请|1可申请)
    private String order_id;          //订单ID
    private String node_id;           //节点ID(定制订单,为0)
    /**
     * days has no unit or format enforced here; like every field, it is a String that may be null.
     */
    private String days;
    private String liable;            //责任阶段
    private String status;           //-1为撤销|0为拒绝|1为申请|2待验收|3已验收
    private String cause;            //延期原因
    private String apply_time;      //申请时间(审核日期)
    private String add_time;        //添加时间
    /**
     * type_name is stored independently of type, so nothing keeps the label in step with the code.
     */
    private String type_name;
    private String check_time;      //审核时间

    /**
     * Leaves all twelve fields null; each getter returns null until the matching setter runs.
     */
    public DelayReason() {

    }

    /**
     * Parameters follow declaration order, ending with type_name and then check_time. All twelve
     * are Strings, so a swapped pair compiles and stores values in the wrong fields without any
     * error.
     */
    public DelayReason(String did, String type, String order_id, String node_id, String days, String liable, String status, String cause, String apply_time, String add_time, String type_name, String check_time) {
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

    /**
     * check_time and apply_time are separate fields; neither getter falls back to the other when
     * one is null.
     */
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
