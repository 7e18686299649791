/*
 * Carries the home-screen payload in one mutable holder: lists and single HomeNewBean entries for
 * each section, plus several String values, exposed through plain getters and setters with no
 * logic between them.
 */
package com.cylerio.api.bean.common.home;

import java.util.List;

public class HomeAllBean {
    /**
     * Setters store the caller's list reference as is, so later changes to that list show through
     * this bean, and a missing value stays null rather than becoming an empty list.
     */
    private List<HomeNewBean> case_list;
    private List<String> tab;
    private List<HomeTabBean> tab_home;
    private HomeNewBean propaganda;
    /**
     * is_showcase, nearby, ordering and update_time are all kept as raw Strings; nothing here
     * parses them into booleans, numbers or times, so each caller does its own conversion and must
     * handle null.
     */
    private String is_showcase;
    private List<HomeNewBean> jiaodiantu;//焦点图
    private HomeNewBean zhuangxiugonglue;//装修攻略
    private HomeNewBean changyonggongju;//常用工具
    private List<HomeNewBean> zhuangxiutaocan;//装修套餐
    private String nearby;
    private String active_img;
    private String ordering;
    private String update_time;

    public List<HomeNewBean> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<HomeNewBean> case_list) {
        this.case_list = case_list;
    }

    public List<String> getTab() {
        return tab;
    }

    public void setTab(List<String> tab) {
        this.tab = tab;
    }

    public List<HomeTabBean> getTab_home() {
        return tab_home;
    }

    public void setTab_home(List<HomeTabBean> tab_home) {
        this.tab_home = tab_home;
    }

    public HomeNewBean getPropaganda() {
        return propaganda;
    }

    public void setPropaganda(HomeNewBean propaganda) {
        this.propaganda = propaganda;
    }

    public String getIs_showcase() {
        return is_showcase;
    }

    public void setIs_showcase(String is_showcase) {
        this.is_showcase = is_showcase;
    }

    public String getActive_img() {
        return active_img;
    }

    public void setActive_img(String active_img) {
        this.active_img = active_img;
    }

    public HomeNewBean getZhuangxiugonglue() {
        return zhuangxiugonglue;
    }

    public void setZhuangxiugonglue(HomeNewBean zhuangxiugonglue) {
        this.zhuangxiugonglue = zhuangxiugonglue;
    }

    public HomeNewBean getChangyonggongju() {
        return changyonggongju;
    }

    public void setChangyonggongju(HomeNewBean changyonggongju) {
        this.changyonggongju = changyonggongju;
    }

    public List<HomeNewBean> getJiaodiantu() {
        return jiaodiantu;
    }

    public void setJiaodiantu(List<HomeNewBean> jiaodiantu) {
        this.jiaodiantu = jiaodiantu;
    }

    public List<HomeNewBean> getZhuangxiutaocan() {
        return zhuangxiutaocan;
    }

    public void setZhuangxiutaocan(List<HomeNewBean> zhuangxiutaocan) {
        this.zhuangxiutaocan = zhuangxiutaocan;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
