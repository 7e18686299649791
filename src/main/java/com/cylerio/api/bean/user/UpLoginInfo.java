/*
 * Holds the fields of a login-information report as plain strings. Each field has a getter and a
 * setter with no validation, so required values such as role and channel are only present if the
 * caller sets them.
 */
package com.cylerio.api.bean.user;

/**
 * <p>用户登陆信息上报的接口的实体类</p>
 *
 */
public class UpLoginInfo {

    /**
     * id and code stay null until they are copied in; the setters accept any string, including
     * null.
     */
    private String id; // 接口返回用户id(用户登陆成功之后上传才有ID)
    private String code;    // 用户登陆成功之后上传返回的code
    private String upsend;  // 上传的时候填写upsend
    private String operat;  // del废弃
    private String cate;    // 选填: lat: 线索入口ID
    private String extdata; // 选填: deposit message
    private String clue_id; // 选填: 线索ID
    private String update_time; // 选填: 用户在后台登录的更新时间
    /**
     * Nothing here fills in the default: role stays null until setRole is called.
     */
    private String role;    // 必填: role  4 普通用户(默认) 24 引导用户
    private String channel; // 必填: ios, android, wap, pc
    private String mobile;  // 用户手机号码
    private String add_time;    // 添加日期
    private String sendmsg; // 选填: yg 发送短信相关
    private String valid_time;   // 选填: 越大优先级越高,同时只允许存在一条

    public String getClue_id() {
        return clue_id;
    }

    public void setClue_id(String clue_id) {
        this.clue_id = clue_id;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Any string is stored; nothing here limits it to the listed channel names.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    /**
     * The target_id field is declared further down, after these accessors. Java allows members in
     * any order, so moving it changes nothing.
     */
    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    private String target_id;  // exit: 当为login时目标代表网页地址

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(String sendmsg) {
        this.sendmsg = sendmsg;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperat() {
        return operat;
    }

    /**
     * operat is stored like any other field; nothing in this class reacts to its value.
     */
    public void setOperat(String operat) {
        this.operat = operat;
    }

    public String getUpsend() {
        return upsend;
    }

    public void setUpsend(String upsend) {
        this.upsend = upsend;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
