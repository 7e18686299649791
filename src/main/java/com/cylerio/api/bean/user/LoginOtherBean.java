package com.cylerio.api.bean.user;

import java.io.Serializable;

public class LoginOtherBean implements Serializable {

    private String gender;
    private String icon;
    private String nickname;
    private String openid;
    private String unionid;

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
