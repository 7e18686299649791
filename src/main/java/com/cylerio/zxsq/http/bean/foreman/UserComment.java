/*
 * Holds one comment record of twelve text fields: ids and a key, the text, a score, a stage and
 * housing name, an operator and order id, and the commenter's name, mobile and image. Each setter
 * stores its argument and each getter returns it unchanged, with null for fields never set.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the members,
 * and any change to those members breaks older serialized copies.
 */
public class UserComment implements Serializable {
    private String add_time;
    private String comment_id;
    private String comment_key;
    /**
     * content is stored as received, with no trimming, length limit or escaping here.
     */
    private String content;
    private String housing_name;
    private String mobile;
    private String name;
    private String operator_id;
    private String order_id;
    /**
     * score is a String, so any range check or numeric use happens in callers; a value such as 4.5
     * stays the text "4.5".
     */
    private String score;
    private String stage_name;
    private String user_img;

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_key(String comment_key) {
        this.comment_key = comment_key;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_key() {
        return comment_key;
    }

    public String getContent() {
        return content;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getScore() {
        return score;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getUser_img() {
        return user_img;
    }

}
