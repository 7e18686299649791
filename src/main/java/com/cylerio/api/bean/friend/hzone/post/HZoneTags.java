/*
 * Holds five independent lists of PostTag values, one per tag group. Each list has a plain getter
 * and setter that store and return the same list reference, with no copying or null checks. No
 * method ties the lists together. toString prints all five in declaration order using each list's
 * own toString, so a list that was never set prints as null.
 */
package com.cylerio.api.bean.friend.hzone.post;

import java.util.List;

/**
 * 繁星标签.
 */
public class HZoneTags {

    /**
     * Every list starts as null until its setter runs, so callers must check for null before
     * iterating.
     */
    private List<PostTag> diary_key;
    private List<PostTag> room_type;
    private List<PostTag> room_style;
    private List<PostTag> decorate_type;
    private List<PostTag> cate_key;

    public List<PostTag> getDiary_key() {
        return diary_key;
    }

    public void setDiary_key(List<PostTag> diary_key) {
        this.diary_key = diary_key;
    }

    public List<PostTag> getRoom_type() {
        return room_type;
    }

    public void setRoom_type(List<PostTag> room_type) {
        this.room_type = room_type;
    }

    public List<PostTag> getRoom_style() {
        return room_style;
    }

    public void setRoom_style(List<PostTag> room_style) {
        this.room_style = room_style;
    }

    public List<PostTag> getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(List<PostTag> decorate_type) {
        this.decorate_type = decorate_type;
    }

    public List<PostTag> getCate_key() {
        return cate_key;
    }

    public void setCate_key(List<PostTag> cate_key) {
        this.cate_key = cate_key;
    }

    @Override
    public String toString() {
        return "HZoneTags{" +
                "diary_key=" + diary_key +
                ", room_type=" + room_type +
                ", room_style=" + room_style +
                ", decorate_type=" + decorate_type +
                ", cate_key=" + cate_key +
                '}';
    }
}
