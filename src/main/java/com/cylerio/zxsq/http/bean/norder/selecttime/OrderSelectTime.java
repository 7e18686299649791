/*
 * A time string with a check flag that starts false; clearing the flag on other entries for single
 * selection is up to the caller.
 */
package com.cylerio.zxsq.http.bean.norder.selecttime;

import java.io.Serializable;

public class OrderSelectTime implements Serializable {

    private String time;
    private boolean check;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
