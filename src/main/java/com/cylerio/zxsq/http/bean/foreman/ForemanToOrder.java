/*
 * Holds one foreman's data as plain strings, filled field by field through setters and passed
 * whole by Java serialization. No method checks or converts anything, so each getter returns
 * exactly what was last set, or null if nothing was. The only other method is toString, which
 * joins the fields into one debug line.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class ForemanToOrder implements Serializable{

    /**
     * Fixed serialization id, so the serialized form keeps the same class identity when fields are
     * added or removed; without it the JVM derives one from the class shape, and any edit would
     * stop older data from being read.
     */
    private static final long serialVersionUID = 1L;


    private String siteid;

    /**
     * Kept as a string like the other flags, so whatever value is set is stored unchanged, with no
     * parsing to boolean.
     */
    private String is_choice;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(String is_choice) {
        this.is_choice = is_choice;
    }

    /**
     * The counts, ages, scores and distances below are all strings, so callers must parse them
     * before any arithmetic and must handle null or non-numeric text themselves.
     */
    private String foreman_id;

    private String rank_level;

    private String status;

    private String work_age;

    private String comment_num;

    private String deal_num;

    private String accept_num;

    private String real_name;

    private String avatar_img;

    private String distance;

    //单量
    private String ard;

    private String score;

    //编码
    private String num;

    //最佳大匠 1是
    private String is_max;

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getRank_level() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getDeal_num() {
        return deal_num;
    }

    public void setDeal_num(String deal_num) {
        this.deal_num = deal_num;
    }

    public String getAccept_num() {
        return accept_num;
    }

    public void setAccept_num(String accept_num) {
        this.accept_num = accept_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getArd() {
        return ard;
    }

    public void setArd(String ard) {
        this.ard = ard;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIs_max() {
        return is_max;
    }

    public void setIs_max(String is_max) {
        this.is_max = is_max;
    }

    @Override
    public String toString() {
        // Builds a single-line debug text from every field except siteid, under the label Foreman;
        // string concatenation prints null fields as the word null.
        return "Foreman [foreman_id=" + foreman_id + ", rank_level=" + rank_level
                + ", status=" + status + ", work_age=" + work_age
                + ", comment_num=" + comment_num + ", deal_num=" + deal_num
                + ", accept_num=" + accept_num + ", real_name=" + real_name
                + ", avatar_img=" + avatar_img + ", distance=" + distance
                + ", ard=" + ard + ", score=" + score + ", num=" + num
                + ", is_max=" + is_max
                + ", is_choice=" + is_choice
                + "]";
    }

}
