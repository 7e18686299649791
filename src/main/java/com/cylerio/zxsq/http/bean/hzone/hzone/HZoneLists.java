/*
 * Groups the home-zone feed items and its advertisement entries into one response object. Both
 * lists are stored by reference without copying, and either stays null until it is set.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import com.cylerio.api.bean.common.HomeInfoBean;

import java.util.List;

public class HZoneLists {

    private List<HomeInfoBean.HomeBase> list;
    private List<HZoneAdv> ad;


    public List<HomeInfoBean.HomeBase> getList() {
        return list;
    }

    public void setList(List<HomeInfoBean.HomeBase> list) {
        this.list = list;
    }

    public List<HZoneAdv> getAd() {
        return ad;
    }

    public void setAd(List<HZoneAdv> ad) {
        this.ad = ad;
    }

    /**
     * The output is labelled HZoneItems, so look for that label in logs.
     */
    @Override
    public String toString() {
        return "HZoneItems{" +
                "list=" + list +
                ", ad=" + ad +
                '}';
    }
}
