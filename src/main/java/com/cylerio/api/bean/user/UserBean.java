/*
 * Holds a user profile and related account, referral, cc_ and complaint fields, filled from JSON
 * by Gson and mostly stored as strings. The class nests inside itself through userInfo. A response
 * that wraps the user under user_info and one that puts the fields at the top level can therefore
 * share one type. toString prints a chosen subset for logging. WalletMoneyBean extends this class
 * without adding fields.
 */
package com.cylerio.api.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable{

    /**
     * Has the same type as the enclosing object, so nesting can go as deep as the JSON does; null
     * means the key was absent or null. Serializing the outer object also serializes this one.
     */
    @SerializedName("user_info")
    public UserBean userInfo;
    @SerializedName("user_id")
    public String userID;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("used_share_code")
    public String usedShareCode;
    @SerializedName("area_id")
    public String areaID;
    @SerializedName("alipay_user_id")
    public String alipayUserID;
    @SerializedName("alipay_user_name")
    public String alipayUserName;
    @SerializedName("site_id")
    public String siteID;
    public String mobile;
    public String gender;
    public String avatar;
    public String name;
    @SerializedName("nick_name")
    public String nickName;
    public String version;
    @SerializedName("version_ios")
    public String versionIOS;
    public String os;
    public String type;// 用户类型：1待取消，2白名单，3离黑名单，4学生用户，5黑名单，6备案用户
    @SerializedName("is_new_coupon")
    public String isNewCoupon;// 是否有新优惠券：1有，0无
    public String status;
    @SerializedName("reg_time")
    public String regTime;
    @SerializedName("reg_ip")
    public String regIP;
    @SerializedName("last_login")
    public String lastLogin;
    @SerializedName("score")
    public String score;
    public String amount;
    public String channel;
    public String mac;
    @SerializedName("cc_uid")
    public String ccUid;
    /**
     * Typed Object so any JSON value fits. Gson gives a String, a Double, a list, a map or null,
     * depending on what arrives.
     */
    @SerializedName("cc_uname")
    public Object ccUname;
    @SerializedName("cc_state")
    public String ccState;
    @SerializedName("has_deal")
    public String hasDeal;
    @SerializedName("cc_assign_time")
    public String ccAssignTime;
    @SerializedName("cc_thrown_reason")
    public String ccThrownReason;
    @SerializedName("memorial_book")
    public String memorialBook;
    @SerializedName("is_diary")
    public String isDiary;
    public String token;
    @SerializedName("share_code")
    public String shareCode;
    @SerializedName("msg_type_id")
    public String msgTypeID;
    /**
     * Not initialised, so it is null, not empty, when the key is missing.
     */
    @SerializedName("img_arr")
    public List<String> imgArr;
    @SerializedName("comment_key")
    public String commentKey;
    @SerializedName("content")
    public String content;   //选填，投诉内容
    @SerializedName("content_length")
    public String contentLength;//选填，内容长度
    /**
     * Typed Object like ccUname, unlike imgArr's List<String>, so readers must check its runtime
     * type before use.
     */
    @SerializedName("images")
    public Object images;

    @SerializedName("add_time")
    public String addTime;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("operator_id")
    public String operatorId;

    @SerializedName("stage_name")
    public String stageName;


    /**
     * Omits userInfo, so printing never recurses into a nested user. It also leaves out orderId,
     * score, imgArr, commentKey, content, contentLength, images, addTime, realName, operatorId and
     * stageName. alipayUserID, alipayUserName, name, ccUname and ccThrownReason are printed
     * without quotes.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userID='" + userID + '\'' +
                ", alipay_user_id=" + alipayUserID +
                ", alipay_user_name=" + alipayUserName +
                ", areaID='" + areaID + '\'' +
                ", siteID='" + siteID + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name=" + name +
                ", nickName='" + nickName + '\'' +
                ", version='" + version + '\'' +
                ", versionIOS='" + versionIOS + '\'' +
                ", os='" + os + '\'' +
                ", type='" + type + '\'' +
                ", isNewCoupon='" + isNewCoupon + '\'' +
                ", status='" + status + '\'' +
                ", regTime='" + regTime + '\'' +
                ", regIP='" + regIP + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", amount='" + amount + '\'' +
                ", channel='" + channel + '\'' +
                ", mac='" + mac + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", usedShareCode='" + usedShareCode + '\'' +
                ", msgTypeID='" + msgTypeID + '\'' +
                ", ccUid='" + ccUid + '\'' +
                ", ccUname=" + ccUname +
                ", ccState='" + ccState + '\'' +
                ", hasDeal='" + hasDeal + '\'' +
                ", ccAssignTime='" + ccAssignTime + '\'' +
                ", ccThrownReason=" + ccThrownReason +
                ", memorialBook='" + memorialBook + '\'' +
                ", isDiary='" + isDiary + '\'' +
                ", token='" + token + '\'' +
                '}';
    }


}
