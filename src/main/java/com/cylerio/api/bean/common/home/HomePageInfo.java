/*
 * Groups a home page's advertisements (a general ad list, a single middle-left ad and a
 * middle-right ad list) with a list of HomeArticleAndEffact content entries, using plain
 * accessors.
 */
package com.cylerio.api.bean.common.home;

import java.util.List;
import com.cylerio.zxsq.http.bean.advertise.HomePageAdv;

public class HomePageInfo {
    private List<HomePageAdv> ad;
    private List<HomePageAdv> middleRightAd;
    private HomePageAdv middleLeftAd;
    private List<HomeArticleAndEffact> content;

    public List<HomePageAdv> getAd() {
        return ad;
    }

    public void setAd(List<HomePageAdv> ad) {
        this.ad = ad;
    }

    public List<HomePageAdv> getMiddleRightAd() {
        return middleRightAd;
    }

    public void setMiddleRightAd(List<HomePageAdv> middleRightAd) {
        this.middleRightAd = middleRightAd;
    }

    public HomePageAdv getMiddleLeftAd() {
        return middleLeftAd;
    }

    public void setMiddleLeftAd(HomePageAdv middleLeftAd) {
        this.middleLeftAd = middleLeftAd;
    }

    public List<HomeArticleAndEffact> getContent() {
        return content;
    }

    public void setContent(List<HomeArticleAndEffact> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so each null field prints as "null" and each
        // list prints its elements through their own toString.
        return "HomePageInfo [ad=" + ad + ", middleRightAd=" + middleRightAd
                + ", middleLeftAd=" + middleLeftAd + ", content=" + content
                + "]";
    }
}
