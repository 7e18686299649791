/*
 * Mutable bean holding one heartbeat report from a device: device and user identifiers, network
 * kind, coordinates, app and site numbers, a request timestamp and a free-form extra field. Each
 * field has a plain getter and setter with no checks or conversion, so whatever a caller sets is
 * exactly what a serializer or reader later sees.
 */
package com.cylerio.zxsq.http.bean.common;

/**
 * 心跳数据
 */
public class HeartBeatItem {
    private String machineid; //设备机器码
    private String userid; //用户ID以及ucid
    private String network; //网络类型 1:wifi, 2:3G, 3:4G
    /**
     * Boxed Double, so the coordinates stay null until set, unlike the int fields below, which
     * default to 0; callers that unbox these must handle null.
     */
    private Double gpsx;
    private Double gpsy;
    private int apptype; //app 类型  1-- ios装修设计，2--ios装一点，3--安卓装修设计，4-安卓装一点 ，5--ios龙猫，6--安卓龙猫
    private int appid; //app id
    private int platform; //平台id
    private int siteid;
    /**
     * Counted in seconds, so a value from System.currentTimeMillis() has to be divided by 1000 and
     * cast to int before it is set.
     */
    private int timestamp;//http请求的时间戳.精确到秒
    private String other;          //其他特殊字段

    public String getMachineid() {
        return machineid;
    }

    public void setMachineid(String machineid) {
        this.machineid = machineid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Double getGpsx() {
        return gpsx;
    }

    public void setGpsx(Double gpsx) {
        this.gpsx = gpsx;
    }

    public Double getGpsy() {
        return gpsy;
    }

    public void setGpsy(Double gpsy) {
        this.gpsy = gpsy;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
