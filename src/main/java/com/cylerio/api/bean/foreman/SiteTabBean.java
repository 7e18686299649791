/*
 * A tab entry with a name, a selection flag and an integer type; all three have setters, while
 * getters exist only for name and select.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class SiteTabBean implements Serializable {

    private String name;
    private boolean select;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
