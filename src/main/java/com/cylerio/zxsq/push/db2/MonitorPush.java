package com.cylerio.zxsq.push.db2;

/**
 * Entity mapped to table "MONITOR_PUSH": a queued record, its JSON in data.
 */
public class MonitorPush {

    private Long id;
    private String data;

    public MonitorPush() {
    }

    public MonitorPush(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
