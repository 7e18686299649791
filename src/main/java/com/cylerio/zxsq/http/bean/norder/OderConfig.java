/*
 * Groups lists of OrderAd and OrderPackage entries with one AdvStyle, and declares Serializable
 * with a fixed serialVersionUID. The list fields are typed as ArrayList rather than List, so the
 * setters accept only that implementation.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;
import java.util.ArrayList;

public class OderConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<OrderAd> order_ad;
    private ArrayList<OrderPackage> order_package;
    private AdvStyle adstyle;

    public ArrayList<OrderAd> getOrder_ad() {
        return order_ad;
    }

    public void setOrder_ad(ArrayList<OrderAd> order_ad) {
        this.order_ad = order_ad;
    }

    public ArrayList<OrderPackage> getOrder_package() {
        return order_package;
    }

    public void setOrder_package(ArrayList<OrderPackage> order_package) {
        this.order_package = order_package;
    }

    public AdvStyle getAdstyle() {
        return adstyle;
    }

    public void setAdstyle(AdvStyle adstyle) {
        this.adstyle = adstyle;
    }

    /**
     * Relies on ArrayList.toString, which prints each element's own toString, and on AdvStyle's
     * default Object form, since AdvStyle does not override toString.
     */
    @Override
    public String toString() {
        return "OderConfig [order_ad=" + order_ad + ", order_package="
                + order_package + ", adstyle=" + adstyle + "]";
    }

}
