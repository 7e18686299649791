/*
 * Data holder for one reply under a card, with the replier, the user replied to, any attached
 * image and its size, and flags. Most fields are strings passed straight through plain
 * getter/setter pairs; the exception is userVip, stored as a string but exposed as an int by
 * getUserVip, and writable through both an int and a String overload of setUserVip. Fields carry
 * no @SerializedName, so a reflection-based mapper would match JSON keys to the field names as
 * written.
 */
package com.cylerio.api.bean.card;

import android.text.TextUtils;

public class CardDetailReplysBean {
    private String reply_id;
    private String reply_comment_id;
    private String reply_name;
    private String reply_head_img;
    private String content;
    private String status;
    /**
     * A string here, although CardDetailBean stores its praise as an int.
     */
    private String praise;
    private String add_time;
    private String host;
    private String is_parise;
    /**
     * is_lz and reply_user_id are the only primitive fields, so each reads 0 when never set.
     */
    private int is_lz;
    private String is_top;
    private String card_id;
    private String user_avatar;
    private String time_str;
    private String reply_user_name;
    private String reply_user_avatar;
    private String shop_label;
    private String user_id;
    private String user_name;
    private String user_head_img;
    private String shop_id;
    /**
     * Kept as text so whatever form is received is stored as is; getUserVip converts it on every
     * read rather than once.
     */
    private String userVip;
    private int reply_user_id;
    private String id;
    private String discuss_img;
    /**
     * Width and height of discuss_img are strings; callers must parse them before any size
     * arithmetic.
     */
    private String discuss_width;
    private String discuss_height;

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public String getShop_label() {
        return shop_label;
    }

    public void setShop_label(String shop_label) {
        this.shop_label = shop_label;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_head_img() {
        return reply_head_img;
    }

    public String getDiscuss_width() {
        return discuss_width;
    }

    public void setDiscuss_width(String discuss_width) {
        this.discuss_width = discuss_width;
    }

    public String getDiscuss_height() {
        return discuss_height;
    }

    public void setDiscuss_height(String discuss_height) {
        this.discuss_height = discuss_height;
    }

    public void setReply_head_img(String reply_head_img) {
        this.reply_head_img = reply_head_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIs_parise() {
        return is_parise;
    }

    public void setIs_parise(String is_parise) {
        this.is_parise = is_parise;
    }

    public int getIs_lz() {
        return is_lz;
    }

    public void setIs_lz(int is_lz) {
        this.is_lz = is_lz;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike and yields 0; otherwise the text is parsed as
     * decimal, so "3" gives 3, while "vip" or "3000000000" throws NumberFormatException, which is
     * not caught here. Integer.valueOf boxes the result before intValue unboxes it.
     */
    public int getUserVip() {
        return TextUtils.isEmpty(userVip) ? 0 : Integer.valueOf(userVip).intValue();
    }

    /**
     * Stores the decimal text, so setUserVip(5) keeps "5" and getUserVip then returns 5; negative
     * values round-trip the same way.
     */
    public void setUserVip(int userVip) {
        this.userVip = String.valueOf(userVip);
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_user_avatar() {
        return reply_user_avatar;
    }

    public void setReply_user_avatar(String reply_user_avatar) {
        this.reply_user_avatar = reply_user_avatar;
    }

    /**
     * Stores the text unchecked; only numeric text within int range, or null or empty text, can be
     * read back by getUserVip without an exception.
     */
    public void setUserVip(String userVip) {
        this.userVip = userVip;
    }

    public String getDiscuss_img() {
        return discuss_img;
    }

    public void setDiscuss_img(String discuss_img) {
        this.discuss_img = discuss_img;
    }

}
