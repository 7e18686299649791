/*
 * Carries five profile strings between Android components by implementing Parcelable.
 * writeToParcel writes the fields in a fixed order, the Parcel constructor reads them back in that
 * same order, and CREATOR links the two for the framework.
 */
package com.cylerio.api.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile of a third-party (WeChat) sign-in, as ShareSDK exports it; handed to
 * BoundMobilePhoneActivity as a Parcelable extra.
 */
public class LoginOtherBean implements Parcelable {

    private String gender;
    private String icon;
    private String nickname;
    private String openid;
    private String unionid;

    /**
     * Empty constructor, for building an instance through the setters.
     */
    public LoginOtherBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: gender, icon, nickname, openid, unionid. Reordering
     * a field, or adding one on only one side, shifts every later value into the wrong field.
     */
    protected LoginOtherBean(Parcel in) {
        gender = in.readString();
        icon = in.readString();
        nickname = in.readString();
        openid = in.readString();
        unionid = in.readString();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeString(icon);
        dest.writeString(nickname);
        dest.writeString(openid);
        dest.writeString(unionid);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming it breaks unparceling.
     */
    public static final Creator<LoginOtherBean> CREATOR = new Creator<LoginOtherBean>() {
        @Override
        public LoginOtherBean createFromParcel(Parcel in) {
            return new LoginOtherBean(in);
        }

        @Override
        public LoginOtherBean[] newArray(int size) {
            return new LoginOtherBean[size];
        }
    };
}
