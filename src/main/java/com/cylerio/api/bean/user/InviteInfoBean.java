/*
 * Holds an invite card's background image, text, and button label and link.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;

/**
 * 产生一个邀请相关的实体类
 */
public class InviteInfoBean implements Serializable {

    public String bgImg;
    public String text;
    public String btnText;
    public String btnLink;
}
