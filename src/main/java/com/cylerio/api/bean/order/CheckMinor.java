/*
 * Holds one node's pricing and acceptance data: mostly Strings, plus a nested Status object and a
 * list of StageCheckDes entries, each read and written through plain accessors with no conversion.
 * The sample block inside the class shows status as an object with num and text, which matches the
 * separate Status field type. toString leaves out foreman_mobile and check_cost, so log output
 * built from it never shows those two values.
 */
package com.cylerio.api.bean.order;

import java.util.List;

/**
 * <b>Description: 计价及验收</b> <br>
 */

public class CheckMinor {

    /**
     * "sort_num": "2",
     * "node_id": "5",
     * "node_name": "进场|验收",
     * "check_name": "待确认",
     * "sname": "进场",
     * "now_status": "",
     * "color": "s_90b7d5",
     * "days": 0,
     * "status": {
     * "num": "2",
     * "text": "确认"
     * },
     * "end_real": "2016.05.02",
     * "start_real": "2016.05.02",
     * "end": "2016.05.02",
     * "start": "2016.05.02"
     */

    private String foreman_mobile;
    /**
     * check_cost: 100
     */

    private String check_cost;
    /**
     * sort_num, node_id and days are text. Ordering nodes by sort_num compares strings unless they
     * are parsed first: "10" sorts before "2".
     */
    private String sort_num;
    private String node_id;
    private String node_name;
    private String check_name;
    private String sname;
    private String color;
    private String now_status;
    /**
     * The sample block shows days as the number 0, but the field is a String. Arithmetic on it
     * needs a parse and a null check first.
     */
    private String days;
    /**
     * Status is a separate type holding the nested num and text pair seen in the sample. toString
     * prints it through that type's own toString.
     */
    private Status status;
    /**
     * end_real and start_real sit beside end and start. Nothing here compares planned and actual
     * dates, and the dotted date format from the sample is kept as raw text.
     */
    private String end_real;
    private String start_real;
    private String end;
    private String start;
    private String stage_status;// 阶段状态 start|进行中|end_check|待预付款|end_pay|待确认|complete_repair|已整改|pay_check|待验收



    /* 二阶 */
    private List<StageCheckDes> list;

    /**
     * main_status is independent of stage_status and now_status; no code here derives one from
     * another.
     */
    private String main_status;

    public String getForeman_mobile() {
        return foreman_mobile;
    }

    public void setForeman_mobile(String foreman_mobile) {
        this.foreman_mobile = foreman_mobile;
    }

    public String getCheck_cost() {
        return check_cost;
    }

    public void setCheck_cost(String check_cost) {
        this.check_cost = check_cost;
    }

    public String getSort_num() {
        return sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNow_status() {
        return now_status;
    }

    public void setNow_status(String now_status) {
        this.now_status = now_status;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getEnd_real() {
        return end_real;
    }

    public void setEnd_real(String end_real) {
        this.end_real = end_real;
    }

    public String getStart_real() {
        return start_real;
    }

    public void setStart_real(String start_real) {
        this.start_real = start_real;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStage_status() {
        return stage_status;
    }

    public void setStage_status(String stage_status) {
        this.stage_status = stage_status;
    }

    public List<StageCheckDes> getList() {
        return list;
    }

    public void setList(List<StageCheckDes> list) {
        this.list = list;
    }

    public String getMain_status() {
        return main_status;
    }

    public void setMain_status(String main_status) {
        this.main_status = main_status;
    }

    /**
     * Of its sixteen entries, only status and list print without quotes, because they are objects
     * rendered by their own toString. A null list prints as list=null.
     */
    @Override
    public String toString() {
        return "CheckMinor{" +
                "sort_num='" + sort_num + '\'' +
                ", node_id='" + node_id + '\'' +
                ", node_name='" + node_name + '\'' +
                ", check_name='" + check_name + '\'' +
                ", sname='" + sname + '\'' +
                ", color='" + color + '\'' +
                ", now_status='" + now_status + '\'' +
                ", days='" + days + '\'' +
                ", status=" + status +
                ", end_real='" + end_real + '\'' +
                ", start_real='" + start_real + '\'' +
                ", end='" + end + '\'' +
                ", start='" + start + '\'' +
                ", stage_status='" + stage_status + '\'' +
                ", main_status='" + main_status + '\'' +
                ", list=" + list +
                '}';
    }
}
