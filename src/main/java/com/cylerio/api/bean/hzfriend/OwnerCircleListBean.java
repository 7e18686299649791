/*
 * Read-only holder for one post's text, author and image fields, all Strings. Nothing in the class
 * assigns them, so they arrive only through deserialization and a new instance returns null from
 * every getter; card_add_time is text, not a parsed date.
 */
package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;

/**
 * One post of an owner-circle tag list, as OwnerCircleListAdapter shows it.
 */
public class OwnerCircleListBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String nick_name;
    private String avatar;
    private String show_img;
    private String card_add_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShow_img() {
        return show_img;
    }

    public String getCard_add_time() {
        return card_add_time;
    }
}
