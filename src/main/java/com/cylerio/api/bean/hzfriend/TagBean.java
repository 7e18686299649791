/*
 * Serializable pair of FriendCardTagBean lists named diary_key and cate_key. These match two of
 * the field names in HZoneTags but use a different element type. The accessors pass the list
 * references through unchanged.
 */
package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;
import java.util.List;

public class TagBean implements Serializable {

    private List<FriendCardTagBean> diary_key;
    private List<FriendCardTagBean> cate_key;

    public List<FriendCardTagBean> getDiary_key() {
        return diary_key;
    }

    public void setDiary_key(List<FriendCardTagBean> diary_key) {
        this.diary_key = diary_key;
    }

    public List<FriendCardTagBean> getCate_key() {
        return cate_key;
    }

    public void setCate_key(List<FriendCardTagBean> cate_key) {
        this.cate_key = cate_key;
    }


}
