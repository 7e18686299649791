/*
 * Holds the figures and texts for a quotation's payment detail screen: this stage's amounts,
 * totals, the stage name and deadline, a list of line items, and two lists of added fees with
 * their own totals. Each getter returns exactly what was set, and nothing here computes, parses or
 * checks a value. So plus_total and add_total are not derived from fee_plus and fee_add, and they
 * can disagree with those lists. Money values are strings, so the caller must parse them before
 * adding or comparing them. Every field reads null until it is set, except code, which reads 0.
 */
package com.cylerio.api.bean.pay;

import com.cylerio.api.bean.order.pay.FeePlusAdd;

import java.util.List;

/**
 * 报价信息付款的下界面的明细信息，通用
 */
public class CommonPayInfo {
    private String need_pay_amount;         //N本期需要支付定金
    private String count_pay_amount;        //金额合计
    private String service_amount;          //红包金额
    private String service_amount_text;     //提示文案

    private String paid_amount;             //已支付
    private String pay_node_name;           //支付阶段
    private String node_id;                 //阶段节点ID
    private String paying_time;             //阶段支付时间
    private String warn_text;               //提示语

    /**
     * Rows of the breakdown; each Item carries its own sign flag, so one list can mix additions
     * and deductions.
     */
    private List<Item> detail;
    /**
     * Both fee lists use the same FeePlusAdd element type, so only the field that holds a list
     * tells customer items apart from service-fee items.
     */
    private List<FeePlusAdd> fee_plus;//顾客增加项
    private List<FeePlusAdd> fee_add;//服务费增加项

    /**
     * Stored separately from fee_plus and never recomputed from it, so whoever fills this object
     * must keep the list and its total consistent.
     */
    private String plus_total;//顾客增加项合计
    private String add_total;//服务费增加项合计

    /**
     * A primitive int, so an unset code reads 0, while the String fields read null when unset.
     */
    private int code;
    /**
     * Stored as text like the money fields, so the caller must parse a count before comparing it
     * with a number.
     */
    private String drawUserCount;
    private String drawAmount;

    private String title;
    /**
     * Held as a String rather than a boolean, so callers compare its text; nothing here interprets
     * it.
     */
    private String isHint;
    private String typeid;
    /**
     * Kept separate from paying_time; neither is derived from the other.
     */
    private String paying_time_text;
    private String wallet_amount;

    private String deduction_plus_this;//扣除本期支付款
    private String deduction_plus_count;//扣除累计支付款

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public String getDeduction_plus_count() {
        return deduction_plus_count;
    }

    public void setDeduction_plus_count(String deduction_plus_count) {
        this.deduction_plus_count = deduction_plus_count;
    }

    public String getDeduction_plus_this() {
        return deduction_plus_this;
    }

    public void setDeduction_plus_this(String deduction_plus_this) {
        this.deduction_plus_this = deduction_plus_this;
    }

    public String getCount_pay_amount() {
        return count_pay_amount;
    }

    public void setCount_pay_amount(String count_pay_amount) {
        this.count_pay_amount = count_pay_amount;
    }

    public String getNeed_pay_amount() {
        return need_pay_amount;
    }

    public void setNeed_pay_amount(String need_pay_amount) {
        this.need_pay_amount = need_pay_amount;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getService_amount_text() {
        return service_amount_text;
    }

    public void setService_amount_text(String service_amount_text) {
        this.service_amount_text = service_amount_text;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getPay_node_name() {
        return pay_node_name;
    }

    public void setPay_node_name(String pay_node_name) {
        this.pay_node_name = pay_node_name;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getPaying_time() {
        return paying_time;
    }

    public void setPaying_time(String paying_time) {
        this.paying_time = paying_time;
    }

    public String getPaying_time_text() {
        return paying_time_text;
    }

    public void setPaying_time_text(String paying_time_text) {
        this.paying_time_text = paying_time_text;
    }

    public String getWarn_text() {
        return warn_text;
    }

    public void setWarn_text(String warn_text) {
        this.warn_text = warn_text;
    }

    /**
     * Returns the stored list itself and not a copy, so changes made through it show up in this
     * object.
     */
    public List<FeePlusAdd> getFee_plus() {
        return fee_plus;
    }

    public void setFee_plus(List<FeePlusAdd> fee_plus) {
        this.fee_plus = fee_plus;
    }

    public List<FeePlusAdd> getFee_add() {
        return fee_add;
    }

    public void setFee_add(List<FeePlusAdd> fee_add) {
        this.fee_add = fee_add;
    }

    public String getPlus_total() {
        return plus_total;
    }

    public void setPlus_total(String plus_total) {
        this.plus_total = plus_total;
    }

    public String getAdd_total() {
        return add_total;
    }

    public void setAdd_total(String add_total) {
        this.add_total = add_total;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIsHint() {
        return isHint;
    }

    public void setIsHint(String isHint) {
        this.isHint = isHint;
    }

    public String getDrawUserCount() {
        return drawUserCount;
    }

    public void setDrawUserCount(String drawUserCount) {
        this.drawUserCount = drawUserCount;
    }

    public String getDrawAmount() {
        return drawAmount;
    }

    public void setDrawAmount(String drawAmount) {
        this.drawAmount = drawAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null when no detail list was set, so iterating code needs a null check first.
     */
    public List<Item> getDetail() {
        return detail;
    }

    public void setDetail(List<Item> detail) {
        this.detail = detail;
    }


    /**
     * One named row of the breakdown; value is text, and increase tells the caller whether to show
     * the row as an addition or a deduction.
     */
    public static class Item {
        private String name;

        private String value;

        /**
         * Defaults to true, so a row whose sign is never set is treated as an addition.
         */
        private boolean increase = true;//true:+, false:-

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isIncrease() {
            return increase;
        }

        /**
         * Overrides the default; passing false marks the row as a deduction.
         */
        public void setIncrease(boolean increase) {
            this.increase = increase;
        }
    }

}
