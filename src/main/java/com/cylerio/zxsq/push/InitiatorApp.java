/*
 * Extends PushRecord with a class name and a timestamp, the same shape as LeaveApp, so only the
 * type tells the two records apart.
 */
package com.cylerio.zxsq.push;

/**
 * 启动记录，序列化后存入 Push2 队列。
 */
public class InitiatorApp extends PushRecord {
    private String className;
    private long timestamp;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
