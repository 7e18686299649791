/*
 * Base class for every record type in this package, holding the fields they share: a numeric app
 * id, a channel, coordinates, several device identifiers, network and platform, site and user ids,
 * a type code, a tag, a sequence id and a free-form string map. Every property is a plain getter
 * and setter pair with no checks. Unset primitives therefore stay at their Java defaults (0 or
 * 0.0), and unset references stay null.
 */
package com.cylerio.zxsq.push;

import java.util.Map;

/**
 * 各类记录共有的字段（应用、渠道、位置、设备、站点、用户），序列化后存入 Push2 队列。
 */
public class PushRecord {
    private long appid;
    private String channel;
    /**
     * lat and lng default to 0.0 when never set, and this class cannot tell that apart from a real
     * zero coordinate.
     */
    private double lat;
    private double lng;
    private String machineid;
    private String deviceId;
    private String talkingData_id;
    private String hzId;
    /**
     * network is a bare int with no range check; 0 is both a possible value and the unset default.
     */
    private int network;
    private String platform;
    private String siteid;
    private String sitename;
    private String userid;
    /**
     * type is a bare int code whose values come from the caller; 0 also means it was never set.
     */
    private int type;
    private String tag;
    private String seqid;
    private Map<String, String> other;

    public long getAppid() {
        return appid;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getMachineid() {
        return machineid;
    }

    public void setMachineid(String machineid) {
        this.machineid = machineid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTalkingData_id() {
        return talkingData_id;
    }

    public void setTalkingData_id(String talkingData_id) {
        this.talkingData_id = talkingData_id;
    }

    public String getHzId() {
        return hzId;
    }

    public void setHzId(String hzId) {
        this.hzId = hzId;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public Map<String, String> getOther() {
        return other;
    }

    /**
     * Keeps the caller's map itself, not a copy, so edits made to that map after this call show up
     * through getOther.
     */
    public void setOther(Map<String, String> other) {
        this.other = other;
    }
}
