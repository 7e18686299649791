/*
 * Holds one praise or comment notice as strings plus a boolean read flag, all read through
 * getters. is_read is the only field with a setter, so marking an item read locally changes
 * is_read and nothing else.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;

public class PraiseAndCommentItem implements Serializable {

    private String msg_id;
    private String msg_img_url;
    private String show_msg;
    private String add_time;
    private String body_data;
    /**
     * Kept apart from the boolean read field below. setIs_read does not touch read, so isRead and
     * getIs_read can disagree after a local update.
     */
    private String is_read;
    private String nick_name;
    private String titile_data;
    private String title;
    private String user_id;
    private String user_type;
    private String head_img;
    private String msg_type;
    private String t_id;
    private String t_type;
    /**
     * Defaults to false when never supplied, and no method in this class changes it.
     */
    private boolean read;

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_img_url() {
        return msg_img_url;
    }

    public String getShow_msg() {
        return show_msg;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getBody_data() {
        return body_data;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTitile_data() {
        return titile_data;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getT_id() {
        return t_id;
    }

    public String getT_type() {
        return t_type;
    }

    public boolean isRead() {
        return read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
