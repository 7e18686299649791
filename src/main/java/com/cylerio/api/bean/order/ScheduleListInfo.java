/*
 * Gson-mapped model of a construction schedule: one header object with the start time and order
 * number, plus a list of log entries that each carry an id, a description and a time. All three
 * classes implement Serializable so the whole object graph can be passed or stored as one object;
 * the nested classes must be serializable too, or serializing the outer object fails.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 施工进度详情
 */
public class ScheduleListInfo implements Serializable {

    /**
     * Stays null when the JSON has no "info" key, so check it before reading the start time.
     */
    @SerializedName("info")
    private ScheduleInfo info;

    /**
     * Null rather than empty when "list" is missing, so guard before iterating.
     */
    @SerializedName("list")
    private List<ScheduleItem> list;

    public ScheduleInfo getInfo() {
        return info;
    }

    public void setInfo(ScheduleInfo info) {
        this.info = info;
    }

    public List<ScheduleItem> getList() {
        return list;
    }

    public void setList(List<ScheduleItem> list) {
        this.list = list;
    }

    /**
     * Static, so Gson can create it without an enclosing ScheduleListInfo instance.
     */
    public static class ScheduleInfo implements Serializable {
        /**
         * 开工时间
         */
        @SerializedName("add_time")
        private String addTime;
        /**
         * 单号
         */
        @SerializedName("support_no")
        private String supportNo;

        public String getSupportNo() {
            return supportNo;
        }

        public void setSupportNo(String supportNo) {
            this.supportNo = supportNo;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }

    /**
     * Uses the same "add_time" key as ScheduleInfo, which causes no clash because each class maps
     * its own JSON object.
     */
    public static class ScheduleItem implements Serializable {
        /**
         * 日志ID
         */
        @SerializedName("log_id")
        private String logId;
        /**
         * 描述
         */
        @SerializedName("opt_reason")
        private String optReason;
        /**
         * 添加时间
         */
        @SerializedName("add_time")
        private String addTime;

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public String getOptReason() {
            return optReason;
        }

        public void setOptReason(String optReason) {
            this.optReason = optReason;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
