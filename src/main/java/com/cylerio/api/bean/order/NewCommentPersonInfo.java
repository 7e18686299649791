/*
 * Read-only avatar, name and id of one person, each a String that stays null unless filled by
 * deserialization.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NewCommentPersonInfo implements Serializable {

    private String avatar;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    private String id;

    public String getId() {
        return id;
    }
}
