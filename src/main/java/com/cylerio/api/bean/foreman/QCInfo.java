/*
 * Holds one acceptance-check node: node id and name, jl_name with an avatar, jl_approve_time, an
 * image count, a check flag, and lists of image and movie entries. The field names are the JSON
 * keys themselves, except ListImgBean.lable, which is mapped by annotation. getCheckString turns
 * the check flag into display text. Everything else is plain getters and setters.
 */
package com.cylerio.api.bean.foreman;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QCInfo implements Serializable {
    /**
     * The count arrives as a string, so callers parse it before doing arithmetic.
     */
    private String img_count;

    private String jl_approve_time;

    private String check;

    private String node_id;

    private String avatar;

    private String jl_name;

    private String node_name;

    private List<ListImgBean> list_img;
    private List<ListMovieBean> list_movie;

    public List<ListMovieBean> getList_movie() {
        return list_movie;
    }

    public void setList_movie(List<ListMovieBean> list_movie) {
        this.list_movie = list_movie;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getJl_name() {
        return jl_name;
    }

    public void setJl_name(String jl_name) {
        this.jl_name = jl_name;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCheck() {
        return check;
    }

    /**
     * Returns "验收通过" (acceptance passed) only when check is exactly "1". Null, empty, "0" or any
     * other value give "验收不通过" (acceptance failed). isEmpty runs first, so equals is never called
     * on null.
     */
    public String getCheckString() {
        return !TextUtils.isEmpty(check) && check.equals("1") ? "验收通过" : "验收不通过";
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setJl_approve_time(String jl_approve_time) {
        this.jl_approve_time = jl_approve_time;
    }

    public String getJl_approve_time() {
        return jl_approve_time;
    }

    public String getImg_count() {
        return img_count;
    }

    public List<ListImgBean> getList_img() {
        return list_img;
    }

    public void setList_img(List<ListImgBean> list_img) {
        this.list_img = list_img;
    }

    /**
     * One movie entry with scene_path, addr_cover and dome_name, read under keys equal to the
     * field names. It has the same three fields as ListImgBean but no label.
     */
    public static class ListMovieBean implements Serializable {

        private String scene_path;
        private String addr_cover;
        private String dome_name;

        public String getScene_path() {
            return scene_path;
        }

        public void setScene_path(String scene_path) {
            this.scene_path = scene_path;
        }

        public String getAddr_cover() {
            return addr_cover;
        }

        public void setAddr_cover(String addr_cover) {
            this.addr_cover = addr_cover;
        }

        public String getDome_name() {
            return dome_name;
        }

        public void setDome_name(String dome_name) {
            this.dome_name = dome_name;
        }
    }

    /**
     * One image entry. Besides the three fields it shares with ListMovieBean, it carries a label.
     */
    public static class ListImgBean implements Serializable {
        private String scene_path;

        private String addr_cover;
        /**
         * The JSON key scene_space_name is read into lable. Renaming the Java field keeps that
         * mapping as long as this annotation stays.
         */
        @SerializedName(value = "scene_space_name")
        private String lable;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        private String dome_name;

        public String getScene_path() {
            return scene_path;
        }

        public void setScene_path(String scene_path) {
            this.scene_path = scene_path;
        }

        public String getAddr_cover() {
            return addr_cover;
        }

        public void setAddr_cover(String addr_cover) {
            this.addr_cover = addr_cover;
        }

        public String getDome_name() {
            return dome_name;
        }

        public void setDome_name(String dome_name) {
            this.dome_name = dome_name;
        }
    }

}
