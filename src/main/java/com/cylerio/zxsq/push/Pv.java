/*
 * Extends PushRecord with a class name plus start and end times; nothing here requires stime to be
 * at or before etime.
 */
package com.cylerio.zxsq.push;

/**
 * 页面统计记录 (PV)，序列化后存入 Push2 队列。
 */
public class Pv extends PushRecord {
    private String className;
    private long stime;
    private long etime;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }
}
