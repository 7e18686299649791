/*
 * Adds two version strings and a timestamp to the shared PushRecord fields, each as a plain getter
 * and setter pair with no validation.
 */
package com.cylerio.zxsq.push;

/**
 * 强制更新记录，序列化后存入 Push2 队列。
 */
public class ForceUpdate extends PushRecord {
    private String oversion;
    private String nversion;
    /**
     * The unit of timestamp is not fixed here; whatever value the caller sets is stored unchanged.
     */
    private long timestamp;

    public String getOversion() {
        return oversion;
    }

    public void setOversion(String oversion) {
        this.oversion = oversion;
    }

    public String getNversion() {
        return nversion;
    }

    public void setNversion(String nversion) {
        this.nversion = nversion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
