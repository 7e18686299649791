/*
 * Serializable tag entry that mixes private fields behind accessors with two public fields, check
 * and name, which are written directly. Only the is_active accessor transforms its value.
 */
package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;

/**
 * <b>Description: 标签</b> <br>
 */
public class FriendCardTagBean implements Serializable {

    private String tag_id;
    private String tag_type_id;
    private String img;
    private String tag_name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    private int is_active;
    public boolean check;
    public String name;

    public String getTag_type_id() {
        return tag_type_id;
    }

    public void setTag_type_id(String tag_type_id) {
        this.tag_type_id = tag_type_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Returns a boolean from an int field: only 2 gives true, so 0, 1 or any other value reads as
     * inactive. The setter takes the raw int.
     */
    public boolean getIs_active() {
        return is_active == 2;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

}
