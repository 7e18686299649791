/*
 * Holds fee change data for five fixed nodes, each a FeeModifyType that starts non-null, and
 * flattens their per-state payment lists. getFeeModifyTypes returns the five nodes in order.
 * getFeeAllTypes reads each node's StateBean and pools every state list across the nodes into one
 * FeeModifyCostType group for each non-empty state. The pool fields and orderStateList are working
 * state for getFeeAllTypes only, and each call swaps them for new lists.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeeModifyCost implements Serializable {
    /**
     * Each node is created eagerly, so the getters and both list builders see real objects until a
     * setter stores null.
     */
    private FeeModifyType node1 = new FeeModifyType();
    private FeeModifyType node2 = new FeeModifyType();
    private FeeModifyType node3 = new FeeModifyType();
    private FeeModifyType node4 = new FeeModifyType();
    private FeeModifyType node5 = new FeeModifyType();


    public FeeModifyType getNode1() {
        return node1;
    }

    public void setNode1(FeeModifyType node1) {
        this.node1 = node1;
    }

    public FeeModifyType getNode2() {
        return node2;
    }

    public void setNode2(FeeModifyType node2) {
        this.node2 = node2;
    }

    public FeeModifyType getNode3() {
        return node3;
    }

    public void setNode3(FeeModifyType node3) {
        this.node3 = node3;
    }

    public FeeModifyType getNode4() {
        return node4;
    }

    public void setNode4(FeeModifyType node4) {
        this.node4 = node4;
    }

    public FeeModifyType getNode5() {
        return node5;
    }

    public void setNode5(FeeModifyType node5) {
        this.node5 = node5;
    }

    /**
     * Builds a new five-element list on every call, with node1 first, so editing that list does
     * not change which nodes this object holds, and a node set to null appears as a null element.
     */
    public List<FeeModifyType> getFeeModifyTypes() {
        List<FeeModifyType> list = new ArrayList<>();
        list.clear();
        list.add(node1);
        list.add(node2);
        list.add(node3);
        list.add(node4);
        list.add(node5);
        return list;
    }


    /**
     * Pool for every node's is_pay beans, and like the other pools it only holds data after
     * getFeeAllTypes has run.
     */
    private List<OrderPayStateBean> ispayList = new ArrayList<>();

    /**
     * Group returned by getFeeAllTypes, where type is one of the six constants, lists is the
     * pooled list and title is the display label. Its numbers 1 to 6 match
     * StateBean.OrderPayStateBeanValue, and the groups are added in ascending type order.
     */
    public static class FeeModifyCostType {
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

        public FeeModifyCostType(int type, List<OrderPayStateBean> lists, String title) {
            this.type = type;
            this.lists = lists;
            this.title = title;
        }
    }

    /**
     * These buckets are fields, refilled from fresh lists on each call to getFeeAllTypes.
     */
    private List<OrderPayStateBean> refuseList = new ArrayList<>();
    // 待确认
    private List<OrderPayStateBean> normalList = new ArrayList<>();
    // 待支付
    private List<OrderPayStateBean> isNotPayList = new ArrayList<>();
    /**
     * Pools for the canceled and cfmd lists, which become the CANCELED and CFMD groups.
     */
    private List<OrderPayStateBean> canceledList = new ArrayList<>();
    private List<OrderPayStateBean> cfmdList = new ArrayList<>();

    /**
     * Replaced on each call like the buckets, so each call returns only its own groups.
     */
    private List<FeeModifyCostType> orderStateList = new ArrayList<>();

    /**
     * Merges the state lists of all five nodes into one group per state, in a fixed display order.
     * Each call starts from empty buckets and groups, so a second call repeats no entry.
     */
    public List<FeeModifyCostType> getFeeAllTypes() {
        // All six pools and the result list are replaced rather than cleared, so groups handed out
        // by an earlier call are neither emptied nor mixed with this call's beans.
        ispayList = new ArrayList<>();
        refuseList = new ArrayList<>();
        normalList = new ArrayList<>();
        isNotPayList = new ArrayList<>();
        canceledList = new ArrayList<>();
        cfmdList = new ArrayList<>();
        orderStateList = new ArrayList<>();
        // Uses the same node1 to node5 order as getFeeModifyTypes, and this order sets the order
        // of the beans inside each pooled group.
        List<FeeModifyType> feeModifyTypes = new ArrayList<>();
        feeModifyTypes.clear();
        feeModifyTypes.add(node1);
        feeModifyTypes.add(node2);
        feeModifyTypes.add(node3);
        feeModifyTypes.add(node4);
        feeModifyTypes.add(node5);
        for (FeeModifyType feeModifyType : feeModifyTypes) {
            // A node whose getStateBean returns null adds nothing to any group.
            StateBean stateBean = feeModifyType.getStateBean();
            if (stateBean != null) {
                // The for-each loops below need each of these six lists to be non-null. StateBean
                // starts them as empty lists, so only a setter given null leaves one null.
                List<OrderPayStateBean> is_pays = stateBean.getIs_pay();
                List<OrderPayStateBean> refuses = stateBean.getRefuse();
                List<OrderPayStateBean> normals = stateBean.getNormal();
                List<OrderPayStateBean> is_not_pays = stateBean.getIs_not_pay();
                List<OrderPayStateBean> canceleds = stateBean.getCanceled();
                List<OrderPayStateBean> cfmds = stateBean.getCfmd();
                for (OrderPayStateBean bean : is_pays) {
                    ispayList.add(bean);
                }
                for (OrderPayStateBean bean : refuses) {
                    refuseList.add(bean);
                }
                for (OrderPayStateBean bean : normals) {
                    normalList.add(bean);
                }
                for (OrderPayStateBean bean : is_not_pays) {
                    isNotPayList.add(bean);
                }
                for (OrderPayStateBean bean : canceleds) {
                    canceledList.add(bean);
                }
                for (OrderPayStateBean bean : cfmds) {
                    cfmdList.add(bean);
                }

            }
        }

        /**
         *   待确认
         */
        if (normalList != null && normalList.size() > 0) {
            // Only non-empty pools become groups, so the result holds between zero and six groups.
            // For example, node1 with normal [a], node2 with no StateBean, and node3 with normal
            // [b] and is_pay [c] give two groups: type 1 with [a, b], then type 4 with [c].
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.PENDING_CONFIRMATION, normalList, "待确认"));
        }
        /**
         *  待支付
         */
        if (isNotPayList != null && isNotPayList.size() > 0) {
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.TO_BE_PAID, isNotPayList, "待支付"));
        }
        /**
         * 已确认
         */
        if (cfmdList != null && cfmdList.size() > 0) {
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.CFMD, cfmdList, "已确认"));
        }
        /**
         *  已支付
         */
        if (ispayList != null && ispayList.size() > 0) {
            // The is_pay pool gets the DISBURSEMENTS type but the title 已支付.
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.DISBURSEMENTS, ispayList, "已支付"));
        }
        /**
         *已退款
         */
        if (refuseList != null && refuseList.size() > 0) {
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.REFUNDED, refuseList, "已退款"));
        }
        /**
         * 已取消
         */
        if (canceledList != null && canceledList.size() > 0) {
            orderStateList.add(new FeeModifyCostType(FeeModifyCostType.CANCELED, canceledList, "已取消"));
        }

        return orderStateList;
    }


}
