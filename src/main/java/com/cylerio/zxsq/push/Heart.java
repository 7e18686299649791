/*
 * Adds only a timestamp to the common PushRecord fields, through one getter and setter pair.
 */
package com.cylerio.zxsq.push;

/**
 * 心跳记录，序列化后存入 Push2 队列。
 */
public class Heart extends PushRecord {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
