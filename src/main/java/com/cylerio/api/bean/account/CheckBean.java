/*
 * Holds a selectable item with an id, a name, a position and a check flag, and is Serializable so
 * it can be put in an Intent or Bundle.
 */
package com.cylerio.api.bean.account;

import java.io.Serializable;

public class CheckBean implements Serializable {

    private String id;
    private String name;
    private int position;
    /**
     * Defaults to false until setCheck is called.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
