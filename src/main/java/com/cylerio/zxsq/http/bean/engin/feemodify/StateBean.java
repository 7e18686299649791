/*
 * Holds one set of payment entries split into six state lists, each starting empty, and turns them
 * into display groups. getOrderStateList walks the states in a fixed order and wraps each
 * non-empty list in an OrderPayStateBeanValue. As a side effect it sets isNormalAndIsNotPay, so
 * read that flag only after calling it.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import java.util.ArrayList;
import java.util.List;

public class StateBean {
    /**
     * In getOrderStateList, is_pay becomes the DISBURSEMENTS group titled 已支付 and refuse becomes
     * the REFUNDED group.
     */
    private List<OrderPayStateBean> is_pay = new ArrayList<>();
    private List<OrderPayStateBean> refuse = new ArrayList<>();
    /**
     * 待确认
     */
    private List<OrderPayStateBean> normal = new ArrayList<>();
    /**
     * 待支付
     */
    private List<OrderPayStateBean> is_not_pay = new ArrayList<>();
    /**
     * 已取消
     */
    private List<OrderPayStateBean> canceled = new ArrayList<>();
    /**
     * 已确认
     */
    private List<OrderPayStateBean> cfmd = new ArrayList<>();

    public List<OrderPayStateBean> getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(List<OrderPayStateBean> is_pay) {
        this.is_pay = is_pay;
    }

    public List<OrderPayStateBean> getRefuse() {
        return refuse;
    }

    public void setRefuse(List<OrderPayStateBean> refuse) {
        this.refuse = refuse;
    }

    public List<OrderPayStateBean> getNormal() {
        return normal;
    }

    public void setNormal(List<OrderPayStateBean> normal) {
        this.normal = normal;
    }

    public List<OrderPayStateBean> getIs_not_pay() {
        return is_not_pay;
    }

    public void setIs_not_pay(List<OrderPayStateBean> is_not_pay) {
        this.is_not_pay = is_not_pay;
    }

    public List<OrderPayStateBean> getCanceled() {
        return canceled;
    }

    public void setCanceled(List<OrderPayStateBean> canceled) {
        this.canceled = canceled;
    }

    public List<OrderPayStateBean> getCfmd() {
        return cfmd;
    }

    public void setCfmd(List<OrderPayStateBean> cfmd) {
        this.cfmd = cfmd;
    }


    /**
     * Display group with the same 1 to 6 numbering as FeeModifyCost.FeeModifyCostType. lists holds
     * the bean's own state list rather than a copy, so later edits to that list show in the group.
     */
    public static class OrderPayStateBeanValue {
        /**
         * 待确认
         */
        public static int PENDING_CONFIRMATION = 1;
        /**
         * 待支付
         */
        public static int TO_BE_PAID = 2;
        /**
         * 已确认
         */
        public static int CFMD = 3;
        /**
         * 支出
         */
        public static int DISBURSEMENTS = 4;
        /**
         * 已退款
         */
        public static int REFUNDED = 5;
        /**
         * 已取消
         */
        public static int CANCELED = 6;
        public int type;
        public List<OrderPayStateBean> lists;
        public String title;

        public OrderPayStateBeanValue(int type, List<OrderPayStateBean> lists, String title) {
            this.type = type;
            this.lists = lists;
            this.title = title;
        }
    }

    /**
     * There is one instance for the bean's lifetime. getOrderStateList clears and refills it, so a
     * list returned by an earlier call changes on the next call.
     */
    private List<OrderPayStateBeanValue> orderStateList = new ArrayList<>();

    /**
     * 是否有待确认和待支付的
     */
    public boolean isNormalAndIsNotPay = false;

    public List<OrderPayStateBeanValue> getOrderStateList() {
        orderStateList.clear();
        /**
         *   待确认
         */
        if (normal != null && normal.size() > 0) {
            isNormalAndIsNotPay = true;
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.PENDING_CONFIRMATION, normal, "待确认"));
        } else {
            isNormalAndIsNotPay = false;
        }
        /**
         *  待支付
         */
        if (is_not_pay != null && is_not_pay.size() > 0) {
            isNormalAndIsNotPay = true;
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.TO_BE_PAID, is_not_pay, "待支付"));
        } else {
            // Recomputing from normal keeps the first branch's result instead of forcing false
            // when only normal has entries.
            isNormalAndIsNotPay = normal != null && normal.size() > 0;
        }
        /**
         * 已确认
         */
        if (cfmd != null && cfmd.size() > 0) {
            // Null or empty lists are skipped, so a setter given null drops that state instead of
            // failing.
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.CFMD, cfmd, "已确认"));
        }
        /**
         *  支付
         */
        if (is_pay != null && is_pay.size() > 0) {
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.DISBURSEMENTS, is_pay, "已支付"));
        }
        /**
         *退款
         */
        if (refuse != null && refuse.size() > 0) {
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.REFUNDED, refuse, "已退款"));
        }
        /**
         * 已取消
         */
        if (canceled != null && canceled.size() > 0) {
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.CANCELED, canceled, "已取消"));
        }

        return orderStateList;
    }
}
