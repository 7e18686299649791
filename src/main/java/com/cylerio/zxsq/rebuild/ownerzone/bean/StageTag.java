/*
 * Selectable tag with an id, a name and a mutable select flag; every field has a setter, and
 * select starts false until setSelect is called.
 */
package com.cylerio.zxsq.rebuild.ownerzone.bean;

import java.io.Serializable;

public class StageTag implements Serializable {

    private boolean select;
    private String id;
    private String name;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
