/*
 * String codes for order operations, kept as public constants so the rest of the program can
 * compare an operation value against a named constant instead of a raw literal. The Java name and
 * the string value do not always match: OPERATION_APPLY_REFUND holds "withdrawDeposit" and
 * OPERATION_CHECK holds "acceptance", so any lookup must go by the value, not the name.
 */
package com.cylerio.api.bean.order;

/**
 * Every field is a static final String set from a literal, so Java inlines the value into calling
 * classes at compile time; changing a value means those classes must be recompiled.
 */
public class OrderType {

    /**
     * 工长联系
     */
    public static final String OPERATION_CONTACT_FOREMAN = "contactForeman";

    /**
     * 支付意向金
     */
    public static final String OPERATION_PAY_DEPOSIT = "depositPay";

    /**
     * 申请退款
     */
    public static final String OPERATION_APPLY_REFUND = "withdrawDeposit";

    /**
     * 已经付款
     */
    public static final String OPERATION_ALREADY_PAY = "payDone";

    /**
     * 支付
     */
    public static final String OPERATION_PAY = "pay";

    /**
     * 删除
     */
    public static final String OPERATION_DELETE = "del";

    /**
     * 查看工长
     */
    public static final String OPERATION_LOOK_FOREMAN = "viewForman";

    /**
     * 查看报告
     */
    public static final String OPERATION_LOOK_REPORT = "reportInfo";

    /**
     * 评价
     */
    public static final String OPERATION_EVALUATE = "comment";

    /**
     * 已经评价
     */
    public static final String OPERATION_ALREADY_EVALUATE = "commentDone";

    /**
     * 9.9元红包活动
     */
    public static final String OPERATION_NINE_DOT_NINE_PACKET = "activity9";

    /**
     * 核对增减项
     */
    public static final String OPERATION_CHECK_ADD_AND = "cost_view";

    /**
     * 确认进度表
     */
    public static final String OPERATION_CONFIRM_PROJECT_SCHEDULE = "work_schedule";

    /**
     * 验收申请
     */
    public static final String OPERATION_CHECK = "acceptance";

    /**
     * 增减项退款
     */
    public static final String OPERATION_REFUND_BY_ADD_AND_REDUCE = "cost_refund";

    /**
     * 增减项付款
     */
    public static final String OPERATION_PAY_BY_ADD_AND_REDUCE = "cost_pay";

}
