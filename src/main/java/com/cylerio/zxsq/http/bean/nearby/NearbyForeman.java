/*
 * Models one foreman in a nearby listing, with every value held as a string: identity,
 * coordinates, profile details, counters, ranking and status. Three show methods each parse one
 * counter as an integer and turn it into a boolean flag: date_able counts only within 1 to 5,
 * while today_date and good_remark count when positive. Identity depends on foreman_id alone, so
 * equals and hashCode let a Set or Map keep one entry per non-null foreman_id. clone gives a
 * field-by-field copy.
 */
package com.cylerio.zxsq.http.bean.nearby;

import java.io.Serializable;

import unnamed.StringUtils3;

public class NearbyForeman implements Serializable, Cloneable {
    /**
     * Fixed stream identifier, so Java serialization does not compute one from the class layout.
     */
    private static final long serialVersionUID = 1L;
    private String accept_num;
    private String stop_status;
    private String status;
    private String ard;
    private String accept_num_cycle;
    private String site_id;
    private String date_able;
    private String good_remark;
    private String today_date;
    private String deal_num;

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

    public String getStop_status() {
        return stop_status;
    }

    public void setStop_status(String stop_status) {
        this.stop_status = stop_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccept_num_cycle() {
        return accept_num_cycle;
    }

    public void setAccept_num_cycle(String accept_num_cycle) {
        this.accept_num_cycle = accept_num_cycle;
    }

    public String getArd() {
        return ard;
    }

    public void setArd(String ard) {
        this.ard = ard;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getDate_able() {
        return date_able;
    }

    public void setDate_able(String date_able) {
        this.date_able = date_able;
    }

    public String getGood_remark() {
        return good_remark;
    }

    public void setGood_remark(String good_remark) {
        this.good_remark = good_remark;
    }

    public String getToday_date() {
        return today_date;
    }

    public void setToday_date(String today_date) {
        this.today_date = today_date;
    }

    /**
     * Returns true only when date_able parses to an integer from 1 to 5 inclusive: "3" gives true,
     * "0" or "6" give false, and a value that StringUtils3.isEmpty reports as empty gives false
     * without parsing.
     */
    public boolean showDateAble() {
        boolean show = false;
        if (!StringUtils3.isEmpty(date_able)) {
            // Integer.valueOf accepts only a decimal integer with an optional sign, so text such
            // as "2.5" or " 3" throws NumberFormatException out of this method instead of
            // returning false.
            int value = Integer.valueOf(date_able);
            if (value <= 5 && value > 0) {
                show = true;
            }
        }
        return show;
    }

    /**
     * True only when today_date parses to a positive integer: "1" gives true, "0" or "-1" give
     * false. Parsing follows the same rule as in showDateAble.
     */
    public boolean showTodaydate() {
        boolean show = false;
        if (!StringUtils3.isEmpty(today_date)) {
            int value = Integer.valueOf(today_date);
            if (value > 0) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Applies the same test to good_remark: a positive integer string gives true, zero or a
     * negative one gives false, and non-numeric text throws.
     */
    public boolean showGoodRemark() {
        boolean show = false;
        if (!StringUtils3.isEmpty(good_remark)) {
            int value = Integer.valueOf(good_remark);
            if (value > 0) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Makes a shallow copy through Object.clone. Every field is a String reference, and strings
     * cannot change, so the copy and the original never affect each other through these fields.
     */
    @Override
    public NearbyForeman clone() {
        NearbyForeman o = null;
        try {
            // The class implements Cloneable, so Object.clone returns a copy here; only the catch
            // branch would leave o null.
            o = (NearbyForeman) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Two foremen are equal when their foreman_id values match, whatever the other fields hold.
     * hashCode is derived from foreman_id, so hash-based collections treat equal foremen as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof NearbyForeman) {
            NearbyForeman foreman = (NearbyForeman) obj;
            // A null foreman_id on either side gives false.
            if (this.foreman_id != null && this.foreman_id.equals(foreman.getForeman_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same foreman_id as equals, so equal objects share a hash. A null id hashes to 0,
     * yet two objects with null ids are still unequal.
     */
    @Override
    public int hashCode() {
        return foreman_id == null ? 0 : foreman_id.hashCode();
    }

    private String is_max;

    public String getIs_max() {
        return is_max;
    }

    public void setIs_max(String is_max) {
        this.is_max = is_max;
    }

    private String rank_level;

    private String foreman_id;
    private String lat;
    private String lng;
    private String real_name;
    private String avatar_img;
    private String work_age;
    private String case_num;
    private String comment_num;
    private String score;
    private String num;
    private String distance;

    public String getScore() {
        return score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRank_level() {
        return rank_level;
    }

    /**
     * Returns the same rank_level value as getRank_level.
     */
    public String getRankTitle() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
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

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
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


    public String getComment_num() {
        return comment_num;
    }


    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }


    /**
     * Prints the id, coordinates, profile, score, num, distance and rank fields. It leaves out
     * is_max and the fields declared at the top of the class.
     */
    @Override
    public String toString() {
        return "NearbyForeman [foreman_id=" + foreman_id + ", lat=" + lat
                + ", lng=" + lng + ", real_name=" + real_name + ", avatar_img="
                + avatar_img + ", work_age=" + work_age + ", case_num="
                + case_num + ", comment_num=" + comment_num + ", score="
                + score + ", num=" + num + ", distance=" + distance
                + ", rank_level=" + rank_level + "]";
    }


}
