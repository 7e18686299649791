/*
 * Sorts adjustment records by pay state into six named lists and turns them into display groups.
 * getOrderStateList rebuilds orderStateList in a fixed order: pending confirmation, to be paid,
 * confirmed, paid, refunded, cancelled. It skips null or empty lists and refreshes
 * isNormalAndIsNotPay as a side effect. The same list instance is returned on every call, cleared
 * and refilled, so a caller holding an earlier result sees it change.
 */
package com.cylerio.api.bean.order.feemodify;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: StateBean
 * @Description: 增减账排序用的
 */
public class StateBean {
    /**
     * All six state lists start empty rather than null, but a setter may still store null, which
     * getOrderStateList tolerates.
     */
    private List<OrderPayStateBean> is_pay = new ArrayList<>();
    private List<OrderPayStateBean> refuse = new ArrayList<>();
    private List<OrderPayStateBean> normal = new ArrayList<>();
    private List<OrderPayStateBean> is_not_pay = new ArrayList<>();
    private List<OrderPayStateBean> canceled = new ArrayList<>();
    private List<OrderPayStateBean> cfmd = new ArrayList<>();
    /**
     * Reused buffer owned by getOrderStateList; it is never replaced, only cleared and refilled.
     */
    private List<OrderPayStateBeanValue> orderStateList = new ArrayList<>();

    /**
     * True when normal or is_not_pay is non-empty. The value is only current after
     * getOrderStateList runs.
     */
    public boolean isNormalAndIsNotPay = false;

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

    public List<OrderPayStateBean> getCanceled(){
        return canceled;
    }

    public void setCanceled(List<OrderPayStateBean> canceled){
         this.canceled = canceled;
    }

    public List<OrderPayStateBean> getCfmd() {
        return cfmd;
    }

    public void setCfmd(List<OrderPayStateBean> cfmd) {
        this.cfmd = cfmd;
    }

    public List<OrderPayStateBeanValue> getOrderStateList() {
        // Clearing first keeps repeated calls from adding the same groups twice.
        orderStateList.clear();
        if(normal !=null && normal.size() > 0){
            isNormalAndIsNotPay =  true;
            // The group wraps this bean's own list, not a copy, so edits made through a group's
            // lists change normal here.
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.PENDING_CONFIRMATION, normal, "待确认"));
        }else {
            isNormalAndIsNotPay = false;
        }
        if(is_not_pay != null && is_not_pay.size() > 0){
            isNormalAndIsNotPay = true;
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.TO_BE_PAID, is_not_pay, "待支付"));
        }else{
            // Recomputes the flag from normal so it ends true when either list has items. Example:
            // normal has 2 items and is_not_pay is empty, so the first branch sets true and this
            // branch keeps it true.
            isNormalAndIsNotPay = normal != null && normal.size() > 0;
        }
        if(cfmd !=null && cfmd.size() > 0){
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.CFMD, cfmd, "已确认"));
        }
        if(is_pay != null && is_pay.size() > 0){
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.DISBURSEMENTS, is_pay, "已支付"));
        }
        if(refuse != null && refuse.size() > 0){
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.REFUNDED, refuse, "已退款"));
        }

        if(canceled != null && canceled.size() > 0){
            orderStateList.add(new OrderPayStateBeanValue(OrderPayStateBeanValue.CANCELED, canceled, "已取消"));
        }
        return orderStateList;
    }

    /**
     * One display group: a type code, the backing list and a title, built only by
     * getOrderStateList.
     */
    public static class OrderPayStateBeanValue {
        /**
         * Codes 1 to 6 follow the same order in which getOrderStateList adds groups.
         */
        public static int PENDING_CONFIRMATION = 1;// normal
        public static int TO_BE_PAID = 2; //is_not_pay
        public static int CFMD = 3;
        public static int DISBURSEMENTS = 4;
        public static int REFUNDED = 5;// refuse 已退款
        public static int CANCELED = 6;// canceled  已取消

        public int type;

        public List<OrderPayStateBean> lists;
        public String title;

        public OrderPayStateBeanValue(int type, List<OrderPayStateBean> lists, String title) {
            this.type = type;
            this.lists = lists;
            this.title = title;
        }
    }


}
