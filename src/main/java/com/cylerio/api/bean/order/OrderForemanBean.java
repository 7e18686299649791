/*
 * Holds one foreman offered for an order, as private fields with getters and setters. It adds
 * three derived accessors: isNewQuote turns is_new_quote into a boolean, getLevelName maps is_star
 * to a label, and getBtnName maps change_status to a button label. Unlike most sibling beans it
 * does not implement Serializable, so it can't go where Java serialization is required.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

public class OrderForemanBean {
    private String order_id;
    private String foreman_id;
    private String avatar_img;
    private String real_name;
    private String is_star;
    private String comment_count;
    private String favorable_rate;
    private String mobile;
    private String txt;
    private String foreman_coupon_txt;
    private String change_status;
    private int is_new_quote;

    /**
     * True only for exactly 1. Both 0, the default when unset, and any other number such as 2 give
     * false.
     */
    public boolean isNewQuote() {
        return is_new_quote == 1;
    }

    public int getIs_new_quote() {
        return is_new_quote;
    }

    public void setIs_new_quote(int is_new_quote) {
        this.is_new_quote = is_new_quote;
    }

    /**
     * Returns the star label when is_star is non-empty and not exactly "0", and an empty string
     * otherwise. For example, "1" and "2" both give the label, while null, "" and "0" give "".
     * Only the string "0" is compared, so "00" also counts as starred.
     */
    public String getLevelName() {
        return !TextUtils.isEmpty(is_star) && !is_star.equals("0") ? "明星工长" : "";
    }

    /**
     * @return 按钮的名字
     */
    public String getBtnName() {
        // Replaces a null or empty status with "0" before the switch, because a switch on a null
        // String throws NullPointerException. This writes back to the field, so after this call
        // getChange_status returns "0" instead of null.
        change_status = TextUtils.isEmpty(change_status) ? "0" : change_status;
        switch (change_status) {
            case "1":
                return "量房评价";
            case "2":
                return "查看报价";
            case "3":
                return "去支付";
            // Status "4" gives an empty label, as does every unmatched value, including the
            // defaulted "0".
            case "4":
                return "";
            default:
                return "";
        }
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getIs_star() {
        return is_star;
    }

    public void setIs_star(String is_star) {
        this.is_star = is_star;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getFavorable_rate() {
        return favorable_rate;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getForeman_coupon_txt() {
        return foreman_coupon_txt;
    }

    public void setForeman_coupon_txt(String foreman_coupon_txt) {
        this.foreman_coupon_txt = foreman_coupon_txt;
    }

    public String getChange_status() {
        return change_status;
    }

    public void setChange_status(String change_status) {
        this.change_status = change_status;
    }
}
