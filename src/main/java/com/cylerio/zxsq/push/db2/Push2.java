package com.cylerio.zxsq.push.db2;

/**
 * Entity mapped to table "PUSH2": a queued record, its JSON in data.
 */
public class Push2 {

    private Long id;
    private String data;

    public Push2() {
    }

    public Push2(Long id, String data) {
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
