/*
 * Read-only serializable record of one interaction item: its id, a user name and avatar, the
 * content text and ctime, all kept as strings.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class ForemanInteractBean implements Serializable {

    private String id;
    private String user_name;
    private String avatar;
    private String content;
    private String ctime;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
