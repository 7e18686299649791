/*
 * Serializable detail record built from sixteen private fields, most of them Strings, plus a list
 * of nested UserComment entries. Each getter and setter stores and returns its value as is. Only
 * btnState carries Gson's SerializedName annotation; the other fields have no such annotation.
 * UserComment is a static nested Serializable class with nine String fields and the same plain
 * accessors.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Description: 更换工长详情</b> <br>
 */

public class ChangeForemanDetail implements Serializable {

    /**
     * The Java name btnState differs from the key is_view. Renaming the field leaves the Gson
     * mapping intact, while editing the annotation value changes which key fills it.
     */
    @SerializedName("is_view")
    private int btnState;// 0有跳转按钮，1无跳转按钮
    private String foreman_id;//工长ID

    private String avatar_img;
    private String real_name;
    private String case_num;
    private String work_age;
    private String experience;
    private String rank_level_text;
    /**
     * score, case_num, work_age and worker_num are Strings, so numeric display or sorting needs
     * parsing first, and any of them may be null.
     */
    private String score;
    private String prenum;
    private String worker_num;
    private String site_name;
    private String origo_province;
    private String origo_city;
    /**
     * This top-level mobile is independent of the mobile inside each UserComment; no code here
     * links the two.
     */
    private String mobile;
    /**
     * Stays null until set. An empty array in the input would give an empty list instead, so
     * callers should handle both cases.
     */
    private List<UserComment> comment;

    /**
     * Returns the raw int, and callers decide what each value means. If nothing ever sets the
     * field, it stays at the int default of 0.
     */
    public int getBtnState() {
        return btnState;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCase_num() {
        return case_num;
    }

    public void setCase_num(String case_num) {
        this.case_num = case_num;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRank_level_text() {
        return rank_level_text;
    }

    public void setRank_level_text(String rank_level_text) {
        this.rank_level_text = rank_level_text;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrenum() {
        return prenum;
    }

    public void setPrenum(String prenum) {
        this.prenum = prenum;
    }

    public String getWorker_num() {
        return worker_num;
    }

    public void setWorker_num(String worker_num) {
        this.worker_num = worker_num;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getOrigo_province() {
        return origo_province;
    }

    public void setOrigo_province(String origo_province) {
        this.origo_province = origo_province;
    }

    public String getOrigo_city() {
        return origo_city;
    }

    public void setOrigo_city(String origo_city) {
        this.origo_city = origo_city;
    }

    public List<UserComment> getComment() {
        return comment;
    }

    public void setComment(List<UserComment> comment) {
        this.comment = comment;
    }

    /**
     * Static nested, so instances need no outer ChangeForemanDetail. It implements Serializable
     * itself, which Java serialization of the outer comment list requires.
     */
    public static class UserComment implements Serializable {

        private String comment_id;
        /**
         * Each comment carries its own score String, separate from the outer score field.
         */
        private String score;
        private String content;
        /**
         * add_time is kept as raw text; any date formatting happens outside this class.
         */
        private String add_time;
        private String name;
        private String avatar;
        private String mobile;
        private String housing_name;
        private String stage_name;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHousing_name() {
            return housing_name;
        }

        public void setHousing_name(String housing_name) {
            this.housing_name = housing_name;
        }

        public String getStage_name() {
            return stage_name;
        }

        public void setStage_name(String stage_name) {
            this.stage_name = stage_name;
        }
    }
}
