/*
 * Holds the author and house summary shown with a diary: names, avatar, site, diary count, first
 * add time, amounts, area and style, plus three public decoration_before_ strings. Counts and
 * amounts are strings, so numeric use needs parsing first. Two flags are ints: is_sc, which is
 * public and also has a getter and setter, and is_collect, which has a getter only.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;

public class DiaryDetailUserInfoBean implements Serializable {

    private String housing_name;
    private String site_name;
    private String avatar;
    private String diary_count;
    private String first_add_time;
    private String nick_name;
    private String report_amount;
    private String user_txt;
    private String contract_amount;
    private String house_area;
    private String style_name;
    public String decoration_before_bedroom;
    public String decoration_before_dedroom;
    public String decoration_before_parlour;
    /**
     * Changing is_sc through setIs_sc updates this same object, so every holder of the reference
     * sees the new value.
     */
    public int is_sc;

    public String getHousing_name() {
        return housing_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDiary_count() {
        return diary_count;
    }

    public String getFirst_add_time() {
        return first_add_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getReport_amount() {
        return report_amount;
    }

    public String getUser_txt() {
        return user_txt;
    }

    public String getContract_amount() {
        return contract_amount;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getStyle_name() {
        return style_name;
    }

    private String user_id;
    private int is_collect;
    private String collect_count;

    public int getIs_sc() {
        return is_sc;
    }

    public void setIs_sc(int is_sc) {
        this.is_sc = is_sc;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getCollect_count() {
        return collect_count;
    }
}
