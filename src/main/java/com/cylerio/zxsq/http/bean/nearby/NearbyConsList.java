/*
 * Holds an ordered_nbr string together with a list of NearByConstruction entries. Both are plain
 * fields that the getters and setters read and replace, with no checks.
 */
package com.cylerio.zxsq.http.bean.nearby;

import java.util.List;

public class NearbyConsList {
    private String ordered_nbr;

    public String getOrdered_nbr() {
        return ordered_nbr;
    }

    public void setOrdered_nbr(String ordered_nbr) {
        this.ordered_nbr = ordered_nbr;
    }

    private List<NearByConstruction> list;

    public List<NearByConstruction> getList() {
        return list;
    }

    public void setList(List<NearByConstruction> list) {
        this.list = list;
    }

}
