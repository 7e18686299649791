/*
 * One diary list item: id, author fields (user_id, avatar, nick_name), site, title, content, two
 * image strings and string counters for praise, views, comments and discussion. The counters and
 * is_praise have setters, so they can be changed after the item is filled; the other fields are
 * read through getters only, and user_id is also public.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;

public class DiaryListBean implements Serializable {

    private String id;
    /**
     * Counts are strings, so moving one from "4" to "5" means parsing it, adding one and writing
     * the result back through the setter.
     */
    private String praise_num;
    private String view_num;
    private String is_praise;
    private String common_num;
    public String user_id;
    private String discuss_num;

    public String getId() {
        return id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDiscuss_num() {
        return discuss_num;
    }

    public void setDiscuss_num(String discuss_num) {
        this.discuss_num = discuss_num;
    }

    private String diary_img;
    private String avatar;
    private String nick_name;
    private String content;
    private String site_name;
    private String title;
    private String img;

    public String getDiary_img() {
        return diary_img;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
