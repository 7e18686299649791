/*
 * Holds one comment as strings plus a list of image addresses, all read through getters only. The
 * date, the rank and the ids stay raw strings, so any sorting, star display or lookup must parse
 * them where they are used.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;
import java.util.List;

public class CommentDataBean implements Serializable {

    /**
     * May be null when absent. List does not extend Serializable, so Java serialization succeeds
     * only if the runtime list instance is serializable.
     */
    private List<String> img_arr;
    private String foreman_name;
    private String content;
    private String date;
    private String decorate_stage;
    private String foreman_avatar;
    private String head_url;
    private String housing_name;
    private String mobile;
    private String rank;
    private String showcase_id;
    private String user_name;
    private String foreman_id;

    public List<String> getImg_arr() {
        return img_arr;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDecorate_stage() {
        return decorate_stage;
    }

    public String getForeman_avatar() {
        return foreman_avatar;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRank() {
        return rank;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getForeman_id() {
        return foreman_id;
    }
}
