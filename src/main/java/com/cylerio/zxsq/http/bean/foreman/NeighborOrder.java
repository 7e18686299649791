/*
 * Holds one order record of ten text fields: a time, identifiers for the user, order, housing and
 * showcase, and a name, gender, avatar and mobile. Each setter stores the value as given and each
 * getter returns it, so nothing is validated or formatted here.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM computes one from the declared
 * members, and any change to those members alters it.
 */
public class NeighborOrder implements Serializable {
    /**
     * add_time is plain text, so its format and any parsing into a date are up to the caller.
     */
    private String add_time;
    private String avatar;
    /**
     * gender is a String, not an enum, so any mapping of its values happens outside this class.
     */
    private String gender;
    private String housing_id;
    private String housing_name;
    private String mobile;
    private String name;
    private String order_id;
    private String showcase_id;
    private String user_id;

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setShowcase_id(String showcase_id) {
        this.showcase_id = showcase_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getHousing_id() {
        return housing_id;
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

    public String getOrder_id() {
        return order_id;
    }

    public String getShowcase_id() {
        return showcase_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
