/*
 * A recommended diary card: author nick name, avatar and user id, plus the diary's id, title,
 * content, image, site name, and discussion and view counts. All ten fields are private strings
 * with getters and no setters, so through this class an instance is read-only.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;

public class DiaryRecommend implements Serializable {

    private String nick_name;
    private String avatar;
    private String content;
    private String discuss_num;
    private String id;
    private String img;
    private String site_name;
    private String title;
    private String user_id;
    private String view_num;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDiscuss_num() {
        return discuss_num;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getView_num() {
        return view_num;
    }
}
