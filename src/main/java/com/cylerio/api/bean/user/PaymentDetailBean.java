/*
 * Holds one payment record: order and finance ids, received amount and time, stage names and a
 * remark, mapped from snake_case JSON keys. contractAmount and foremanID are typed Object, so Gson
 * stores whatever JSON type arrives, such as a string, a number or null, and readers must check
 * the type.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付详情的实体
 */
public class PaymentDetailBean implements Serializable {

    @SerializedName("typeid")
    public String typeID;
    @SerializedName("contract_amount")
    public Object contractAmount;
    @SerializedName("order_finance_id")
    public String orderFinanceID;
    @SerializedName("order_id")
    public String orderID;
    @SerializedName("order_no")
    public String orderNO;
    @SerializedName("foreman_id")
    public Object foremanID;
    @SerializedName("receive_price")
    public String receivePrice;
    @SerializedName("receive_time")
    public String receiveTime;
    public String remark;
    @SerializedName("order_stage_name")
    public String orderStageName;
    @SerializedName("order_pay_stage")
    public String orderPayStage;
}
