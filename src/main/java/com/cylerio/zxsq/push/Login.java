/*
 * Extends PushRecord with a class name, a method name and a timestamp, each a plain settable
 * property; unlike InitiatorApp and LeaveApp it also records a method, not just a class.
 */
package com.cylerio.zxsq.push;

/**
 * 登录记录，序列化后存入 Push2 队列。
 */
public class Login extends PushRecord {
    private String className;
    private String methodName;
    private long timestamp;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
