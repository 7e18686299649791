/*
 * Holds one product comment as text fields, a list of image addresses and one Img, all read
 * through getters only. It matches CommentDataBean field for field, with these differences: the
 * time is ctime rather than date, images come as img_list rather than img_arr, and it adds image
 * and replay_comment while dropping head_url.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.order.check.Img;

import java.io.Serializable;
import java.util.List;

public class ProductComment implements Serializable {

    private List<String> img_list;
    private String foreman_name;
    private String content;
    private String ctime;
    private String decorate_stage;
    private String foreman_avatar;
    private String foreman_id;
    private String housing_name;
    /**
     * Serializing this bean also serializes this Img instance, so that type must be serializable
     * as well, or writing fails with NotSerializableException.
     */
    private Img image;
    private String mobile;
    private String rank;
    private String replay_comment;
    private String showcase_id;
    private String user_name;

    public List<String> getImg_list() {
        return img_list;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDecorate_stage() {
        return decorate_stage;
    }

    public String getForeman_avatar() {
        return foreman_avatar;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public Img getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRank() {
        return rank;
    }

    public String getReplay_comment() {
        return replay_comment;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
