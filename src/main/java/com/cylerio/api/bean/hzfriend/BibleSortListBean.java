/*
 * One sort entry with an id, a logo and a select flag; only select can be changed, and
 * BibleBean.setSortList sets it when matching the selected id.
 */
package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;

public class BibleSortListBean implements Serializable {

    private String id;
    private boolean select;

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }
}
