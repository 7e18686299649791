/*
 * Holds the signed-in user's profile, login token and third-party account ids, plus a few server
 * flags and one client-side flag. mobile, user_id and token start as empty strings, so their
 * getters return "" rather than null until changed; the other fields start as null, 0 or false.
 * Four fields are public and can be changed directly, bypassing the setters.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;

public class User implements Serializable {

    public String mobile = "";
    /**
     * user_id has a getter only, so it keeps "" unless it is filled in from outside the class.
     */
    private String user_id = "";
    public String avatar;
    private String nick_name;
    private String wx_openid;
    public String img;
    private int count_num;
    /**
     * Starts as "" so a caller can test isEmpty without a null check, but setToken(null) puts null
     * back.
     */
    private String token = "";
    private String gender;
    public String id;
    private String wx_unionid;
    private String alipay_user_id;
    private String alipay_user_name;
    private String area_id;
    private String site_id;
    private String is_diary;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCount_num() {
        return count_num;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public String getAlipay_user_id() {
        return alipay_user_id;
    }

    public void setAlipay_user_id(String alipay_user_id) {
        this.alipay_user_id = alipay_user_id;
    }

    public void setAlipay_user_name(String alipay_user_name) {
        this.alipay_user_name = alipay_user_name;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setIs_diary(String is_diary) {
        this.is_diary = is_diary;
    }

    /**
     * flag, is_old_user, txt and tips have getters only and stay null unless supplied.
     */
    private String flag;
    private String is_old_user;
    private String txt;
    private String tips;

    public String getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public String getIs_old_user() {
        return is_old_user;
    }

    public String getTxt() {
        return txt;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Compared as text, so null, "0" or "true" all make canShowOrientedPop return false.
     */
    private String oriented_pop;

    /**
     * The server marks with oriented_pop "1" a user to whom the guide popup is shown.
     */
    public boolean canShowOrientedPop() {
        return "1".equals(oriented_pop);
    }

    public String getSite_id() {
        return site_id;
    }

    /**
     * Whether this user may place an order (from the order check); not sent by the server.
     */
    private boolean canOrderState;

    public boolean isCanOrderState() {
        return canOrderState;
    }

    /**
     * The flag stays false until this is called, and Java serialization of the user carries it
     * along with the server fields.
     */
    public void setCanOrderState(boolean canOrderState) {
        this.canOrderState = canOrderState;
    }
}
