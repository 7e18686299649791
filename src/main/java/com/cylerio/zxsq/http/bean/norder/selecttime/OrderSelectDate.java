/*
 * One date entry made of content, date and time strings plus two boolean flags, hasDown and check.
 * Both flags start false and change only through their setters; nothing here keeps other entries'
 * check flags in step, so a caller that wants single selection must clear the others itself.
 */
package com.cylerio.zxsq.http.bean.norder.selecttime;

import java.io.Serializable;

public class OrderSelectDate implements Serializable {

    private String content;
    private boolean hasDown;
    private boolean check;
    private String date;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasDown() {
        return hasDown;
    }

    public void setHasDown(boolean hasDown) {
        this.hasDown = hasDown;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
