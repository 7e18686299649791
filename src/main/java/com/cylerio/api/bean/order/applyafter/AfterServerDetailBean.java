/*
 * Gson-mapped detail of one after-sales request: identifiers, type, status, the responsible
 * person, the total, timestamps, the reason, a summary and a list of image strings, plus the
 * latest schedule log entry in ScheduleBean. The fields are public with no accessors, so Gson
 * writes them directly and callers read them directly.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AfterServerDetailBean implements Serializable {

    /**
     * Ids, amounts and status codes are all strings even where the value is numeric, so compare
     * them with equals, not ==.
     */
    @SerializedName("support_no")
    public String supportNo;
    @SerializedName("support_id")
    public String supportId;
    @SerializedName("support_name")
    public String supportName;
    @SerializedName("support_type")
    public String supportType;
    @SerializedName("support_type_txt")
    public String supportTypeTxt;
    @SerializedName("response_person")
    public String responsePerson;
    @SerializedName("schedule")
    public ScheduleBean schedule;
    @SerializedName("balance_total_price")
    public String balanceTotalPrice;
    @SerializedName("site_id")
    public String siteId;
    @SerializedName("status")
    public String status;
    @SerializedName("status_name")
    public String statusName;
    @SerializedName("company_id")
    public String companyId;
    @SerializedName("new_foreman_id")
    public String newForemanId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("last_time")
    public String lastTime;
    @SerializedName("reason_id")
    public String reasonId;
    @SerializedName("reason")
    public String reason;
    @SerializedName("summary")
    public String summary;
    /**
     * Null when "images" is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("images")
    public List<String> images;

    /**
     * The same log_id and opt_reason pair as ScheduleListInfo.ScheduleItem, but without add_time.
     */
    public static class ScheduleBean implements Serializable{
        /**
         * log_id : 273
         * opt_reason : 不合意称重
         */
        @SerializedName("log_id")
        public String logId;
        @SerializedName("opt_reason")
        public String optReason;
    }
}
