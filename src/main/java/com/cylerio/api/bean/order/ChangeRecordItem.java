/*
 * Serializable node record with eight fields. It can be filled all at once through the
 * eight-argument constructor, or one field at a time through setters after using the no-argument
 * constructor. Getters return the stored values unchanged, including the delay_list reference.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class ChangeRecordItem implements Serializable {

    private String sort_num;                         //排序
    private String node_id;                          //节点ID
    private String node_name;                        //节点名称|验收
    private String sname;                            //节点名称|验收
    private String color;                            //节点颜色
    private String wait_check;                       //是否待审核(-1为不能申请|0为未申请|1为申请|99为他人申请中|说明：用来节点判断)
    private String check_name;                       //审核中文状态
    private List<DelayReason> delay_list;            //延期原因

    /**
     * Leaves all eight fields null, so each getter returns null until its setter is called.
     */
    public ChangeRecordItem() {

    }

    /**
     * Assigns the arguments in the same order as the field declarations. Because all but the last
     * are Strings, swapping two arguments compiles without error and stores values in the wrong
     * fields.
     */
    public ChangeRecordItem(String sort_num, String node_id, String node_name, String sname, String color, String wait_check, String check_name, List<DelayReason> delay_list) {
        this.sort_num = sort_num;
        this.node_id = node_id;
        this.node_name = node_name;
        this.sname = sname;
        this.color = color;
        this.wait_check = wait_check;
        this.check_name = check_name;
        // The list is stored by reference, so later changes to the caller's list show through
        // getDelay_list.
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
