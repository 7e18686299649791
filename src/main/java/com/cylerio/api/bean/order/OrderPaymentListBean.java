/*
 * Describes one payment record, read by Gson. It holds the amount, order number, finance time,
 * business type, display name, status and related strings, plus an ItemsBean that splits the
 * amount by source. Every value is a string, and nothing here checks that the parts in items add
 * up to amount.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPaymentListBean implements Serializable {

    @SerializedName("amount")
    public String amount;

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("finance_time")
    public String financeTime;
    @SerializedName("business_type")
    public String businessType;
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("status")
    public String status;
    @SerializedName("special_mark")
    public String specialMark;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("widthdraw_type")
    public String widthdraw_type;
    @SerializedName("is_shop")
    public String is_shop;              // 是否是商城的
    @SerializedName("items")
    public ItemsBean items;

    @SerializedName("end_time")
    public String end_time;            // 消费的截至时间
    @SerializedName("return_type")
    public String return_type;

    /**
     * Holds one string per funding-source key, such as wallet_amount and bank_amount, plus
     * deduction_plus and deposit_amount. Any key absent from the JSON leaves its field null.
     */
    public static class ItemsBean {

        @SerializedName("wallet_amount")
        public String walletAmount;
        @SerializedName("wechat_amount")
        public String wechatAmount;
        @SerializedName("yeepay_amount")
        public String yeepayAmount;
        @SerializedName("alipay_amount")
        public String alipayAmount;
        @SerializedName("bank_amount")
        public String bankAmount;
        @SerializedName("coupon_amount")
        public String couponAmount;
        @SerializedName("deduction_plus")
        public String deductionPlus;
        @SerializedName("deposit_amount")
        public String depositAmount;
    }
}
