/*
 * Models one order as public fields mapped by Gson. Each @SerializedName gives the JSON key that
 * fills its field, so a Java field can be renamed freely but its key must stay as written. Nearly
 * every value, including flags, amounts, ids and times, is kept as a string, while nested objects
 * and arrays map onto the static inner beans. The only logic is isCheck_allow_pay, which reads
 * check_allow_pay as a boolean. The class and each inner bean implement Serializable, so the whole
 * tree can be Java-serialized.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    @SerializedName("address")
    public AddressBean address;
    @SerializedName("foreman_id")
    public String foremanId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("order_report_time")
    public String orderReportTime;
    @SerializedName("order_over_time")
    public String orderOverTime;
    @SerializedName("gender")
    public String gender;
    @SerializedName("name")
    public String name;
    @SerializedName("house_area")
    public String houseArea;
    @SerializedName("status")
    public String status;
    /**
     * Unlike most keys here, status_name holds a nested object and is parsed into StatusNameBean.
     * If the JSON holds a plain string under this key, it does not fit this type and Gson reports
     * a syntax error.
     */
    @SerializedName("status_name")
    public StatusNameBean statusName;
    @SerializedName("foreman_mobile")
    public String foremanMobile;
    @SerializedName("order_down_type")
    public String orderDownType;
    @SerializedName("decorate_type")
    public String decorateType;
    @SerializedName("house_type")
    public String houseType;
    @SerializedName("house_type_name")
    public String houseTypeName;
    @SerializedName("contract_amount")
    public String contractAmount;
    /**
     * This is kept as a string here, whereas NewOrderListBean holds its total_price as an int.
     */
    @SerializedName("total_price")
    public String totalPrice;
    @SerializedName("deposit_amount")
    public String depositAmount;
    @SerializedName("last_time")
    public String lastTime;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("time_remaining")
    public String timeRemaining;
    @SerializedName("pay_status")
    public String payStatus;
    @SerializedName("pay_amount")
    public String payAmount;
    @SerializedName("role")
    public String role;
    @SerializedName("text")
    public String text;
    @SerializedName("old_order_id")
    public String oldOrderId;
    @SerializedName("is_launch")
    public String isLaunch;
    @SerializedName("is_send_pq")
    public String isSendPq;
    @SerializedName("is_stage")
    public String isStage;
    @SerializedName("is_report")
    public String isReport;
    @SerializedName("is_send_dc")
    public String isSendDc;
    @SerializedName("finance_type")
    public String financeType;
    @SerializedName("is_pq_update")
    public String isPqUpdate;
    @SerializedName("type")
    public String type;
    @SerializedName("finance_id")
    public String financeId;
    @SerializedName("predict_house_time")
    public String predictHouseTime;
    @SerializedName("predict_measuring_time")
    public String predictMeasuringTime;
    @SerializedName("is_ad")
    public String isAd;
    @SerializedName("site_id")
    public String siteId;
    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("street")
    public String street;
    @SerializedName("house_name")
    public String houseName;
    @SerializedName("house_address")
    public String houseAddress;
    @SerializedName("measuring_time")
    public String measuringTime;
    @SerializedName("allot_time")
    public String allotTime;
    @SerializedName("call_time")
    public String callTime;
    @SerializedName("evaluate_price")
    public String evaluatePrice;
    @SerializedName("slave_status")
    public String slaveStatus;
    @SerializedName("measurer_id")
    public String measurerId;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("pay_deposit_success")
    public String payDepositSuccess;
    @SerializedName("stage_id")
    public String stageId;
    @SerializedName("node_id")
    public String nodeId;
    @SerializedName("decorate_type_msg")
    public String decorateTypeMsg;
    @SerializedName("new_houser_text")
    public String newHouserText;     //新房交房信息
    @SerializedName("intro")
    public String intro;
    @SerializedName("foreman_role")
    public String foremanRole;
    @SerializedName("is_delay_wait_check")
    public String isDelayWaitCheck;        //是否延期
    @SerializedName("is_newprocess")
    public String isNewprocess;
    @SerializedName("intention_foreman_id")
    public String intentionForemanId;
    @SerializedName("check_allow_pay")
    public String checkAllowPay;

    /**
     * Returns true when check_allow_pay is null or empty, so a missing key allows payment.
     * Otherwise it parses the value as a decimal integer and returns true only when it is above
     * zero: "2" gives true, while "0" and "-1" give false. A non-integer value such as "1.5" or
     * "yes" makes Integer.valueOf throw NumberFormatException. The field is parsed again on every
     * call.
     */
    public boolean isCheck_allow_pay() {
        return TextUtils.isEmpty(checkAllowPay) || Integer.valueOf
                (checkAllowPay) > 0;
    }


    @SerializedName("package_name")
    public String packageName;
    @SerializedName("goods_code")
    public String goodsCode;

    @SerializedName("start_work_time")
    public String startWorkTime;
    @SerializedName("end_work_time")
    public String endWorkTime;
    @SerializedName("count_day")
    public String countDay;
    @SerializedName("package_id")
    public String packageId;
    @SerializedName("cost_type")
    public String costType;
    /**
     * This list is filled from a JSON array. It stays null, not empty, when the key is absent, so
     * check it before iterating; the same holds for quot.
     */
    @SerializedName("trace")
    public List<TraceBean> trace;
    @SerializedName("quot")
    public List<QuotBean> quot;
    /**
     * Since package is a Java keyword, the field is named packageX and the annotation maps it back
     * to the "package" key.
     */
    @SerializedName("package")
    public String packageX;
    @SerializedName("pay_receive_price")
    public String payReceivePrice;
    @SerializedName("bz_sub_total")
    public String bzSubTotal;
    @SerializedName("sj_sub_total")
    public String sjSubTotal;
    @SerializedName("please_pay_deposit")
    public String pleasePayDeposit;

    @SerializedName("pay_time_limit")
    public String payTimeLimit;

    /**
     * This is the nested object under "address". It repeats order_id at its own level, and all its
     * parts are strings.
     */
    public static class AddressBean implements Serializable {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("consigneer")
        public String consigneer;
        @SerializedName("region")
        public String region;
        @SerializedName("detailed_address")
        public String detailedAddress;
        @SerializedName("contact_way")
        public String contactWay;
    }

    /**
     * Status text split into a master string, a list of sub strings from a JSON array, a left text
     * and a NodeBean reference.
     */
    public static class StatusNameBean implements Serializable {
        @SerializedName("master")
        public String master;
        @SerializedName("sub")
        public List<String> sub;
        @SerializedName("left_text")
        public String leftText;
        @SerializedName("node")
        public NodeBean node;

        /**
         * Names a stage and a node by id, both as strings. These are the same two keys that
         * OrderBean also carries at its top level.
         */
        public static class NodeBean implements Serializable {
            @SerializedName("stage_id")
            public String stageId;
            @SerializedName("node_id")
            public String nodeId;
        }
    }

    /**
     * One quotation line. Quantity, unit price and total all stay strings, so any arithmetic on
     * them needs parsing first.
     */
    public static class QuotBean implements Serializable {
        @SerializedName("quote_name")
        public String quoteName;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("quote_unit")
        public String quoteUnit;
        @SerializedName("quote_price")
        public String quotePrice;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("type")
        public String type;
        public String coefficients;

        /**
         * Builds a line from name, quantity, unit and price only, in that argument order.
         * totalPrice, type and coefficients stay null.
         */
        public QuotBean(String quoteName, String quantity, String quoteUnit, String quotePrice) {
            this.quoteName = quoteName;
            this.quoteUnit = quoteUnit;
            this.quantity = quantity;
            this.quotePrice = quotePrice;
        }

        /**
         * A no-argument constructor next to the four-argument one. With it, Gson builds instances
         * by running this constructor instead of allocating them without one.
         */
        public QuotBean() {
        }

    }

    /**
     * One history entry: a description and the time it was added, both strings.
     */
    public static class TraceBean implements Serializable {
        @SerializedName("desc")
        public String desc;
        @SerializedName("add_time")
        public String addTime;
    }
}
