/*
 * Holds one user comment as strings plus an image list and an int bg, all read through getters. bg
 * is the only field with a setter, so a caller can assign it after the bean is built; it reads 0
 * until set.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;
import java.util.List;

public class UserCommentBean implements Serializable {

    private List<String> images;
    private int bg;
    private String mobile;
    private String add_time;
    private String avatar_img;
    private String content;
    private String foreman_id;
    private String housing_name;
    /**
     * Kept as its own string and not derived from images, so it can differ from images.size().
     */
    private String images_count;
    private String name;
    private String node_name;
    private String rank_level;
    private String real_name;

    public List<String> getImages() {
        return images;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getContent() {
        return content;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getImages_count() {
        return images_count;
    }

    public String getName() {
        return name;
    }

    public String getNode_name() {
        return node_name;
    }

    public String getRank_level() {
        return rank_level;
    }

    public String getReal_name() {
        return real_name;
    }
}
