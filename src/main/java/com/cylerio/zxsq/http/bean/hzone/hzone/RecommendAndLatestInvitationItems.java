/*
 * Wraps one page of post results: the posts, advertisement entries and the page marker. The three
 * parts are independent references, and each stays null until set.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.zxsq.http.bean.base.Page;

import java.util.List;

public class RecommendAndLatestInvitationItems {

    private List<RecommendAndLatestInvitation> list;//最新推荐
    private List<HomeAdv> ad;//广告
    private Page page;//当前页

    public List<RecommendAndLatestInvitation> getList() {
        return list;
    }

    public void setList(List<RecommendAndLatestInvitation> list) {
        this.list = list;
    }

    public List<HomeAdv> getAd() {
        return ad;
    }

    public void setAd(List<HomeAdv> ad) {
        this.ad = ad;
    }

    public Page getPage() {
        return page;
    }

    /**
     * The page object is kept as given; nothing here checks it against the size of the list.
     */
    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "RecommendAndLatestInvitationItems{" +
                "list=" + list +
                ", ad=" + ad +
                ", page=" + page +
                '}';
    }
}
