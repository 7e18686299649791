/*
 * Selectable item with a name and nid; only check has a setter, so the selected state is the one
 * value code changes after parsing.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class Rectify implements Serializable {

    private boolean check;
    private String name;
    private String nid;

    public boolean isCheck() {
        return check;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
