/*
 * Pairs an adstyle_id with a site_id as plain string fields; OderConfig carries one instance in
 * its adstyle field.
 */
package com.cylerio.zxsq.http.bean.norder;

public class AdvStyle {
    private String adstyle_id;
    private String site_id;

    public String getAdstyle_id() {
        return adstyle_id;
    }

    public void setAdstyle_id(String adstyle_id) {
        this.adstyle_id = adstyle_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

}
