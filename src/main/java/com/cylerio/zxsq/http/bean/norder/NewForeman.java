/*
 * Carries one foreman's profile as strings: id, name, avatar, mobile, role, score, work_age,
 * case_num, accept_num, is_sign, origo, and area_id with province, city and county. It only stores
 * values; no method parses, checks or derives anything, so numeric-looking fields such as score or
 * accept_num stay as given and must be parsed by whoever reads them. Unlike NearbyForeman, it does
 * not override equals or hashCode, so a Set or Map compares instances by identity, and two objects
 * with the same foreman_id remain separate keys.
 */
package com.cylerio.zxsq.http.bean.norder;

public class NewForeman {
    private String accept_num;
    private String area_id;
    private String avatar_img;
    private String county;
    private String is_sign;
    private String origo;
    private String real_name;
    private String score;
    private String foreman_id;
    private String province;
    private String city;
    private String work_age;
    /**
     * mobile is kept as text, so a leading plus sign or zero is preserved.
     */
    private String mobile;
    private String role;
    private String case_num;

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getCase_num() {
        return case_num;
    }

    public void setCase_num(String case_num) {
        this.case_num = case_num;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getOrigo() {
        return origo;
    }

    public void setOrigo(String origo) {
        this.origo = origo;
    }

    public String getAccept_num() {
        return accept_num;
    }

    public void setAccept_num(String accept_num) {
        this.accept_num = accept_num;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    /**
     * Lists most fields but omits role, work_age and case_num, so those are not visible when the
     * object is printed.
     */
    @Override
    public String toString() {
        return "NewForeman [real_name=" + real_name + ", avatar_img=" + avatar_img + ", score=" + score +
                ", area_id=" + area_id + ", origo=" + origo + ", accept_num=" + accept_num + ", mobile=" + mobile + ", is_sign=" + is_sign +
                ", foreman_id=" + foreman_id + ", province=" + province + ", city=" + city +
                ", county=" + county + "]";
    }

}
