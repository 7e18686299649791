/*
 * An area id and name with a select flag; only select has a setter, so selection can be toggled
 * while id and name keep the values they were filled with.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

/**
 * 区域筛选标签
 */
public class TagBean implements Serializable {

    private String area_id;
    private String area_name;
    private boolean select;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
