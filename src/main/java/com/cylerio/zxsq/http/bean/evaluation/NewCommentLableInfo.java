/*
 * A bean for one selectable comment label. It stores the raw String flags is_default, is_highlight
 * and is_bad and turns them into booleans by exact string comparison. Beside those flags it holds
 * the int reason_id, the display text and an isSelected flag.
 */
package com.cylerio.zxsq.http.bean.evaluation;

import unnamed.StringUtils3;

public class NewCommentLableInfo {

    /**
     * isSelected defaults to false and is changed only through setSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Calls equals on is_default, so setIs_default must run first; only the exact string "1" gives
     * true.
     */
    public boolean isDefault() {
        return is_default.equals("1");
    }

    /**
     * Calls equals on is_highlight, so it must be set first; only "2" gives true, while "1" or any
     * other text gives false.
     */
    public boolean isHighLight() {
        return is_highlight.equals("2");
    }

    /**
     * Writes "2" for true and "1" for false, so isHighLight afterwards returns the same boolean
     * that was passed in.
     */
    public void setIsHighLight(boolean isHighLight) {
        this.is_highlight = isHighLight ? "2" : "1";
    }


    private String is_default;
    private String is_highlight;


    private String is_bad;

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getIs_highlight() {
        return is_highlight;
    }

    public void setIs_highlight(String is_highlight) {
        this.is_highlight = is_highlight;
    }

    private int reason_id;//评价id
    private String display;//评价内容

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Returns false whenever StringUtils3.isEmpty reports is_bad as empty; otherwise returns true
     * only for the exact string "1", so "0" or "yes" both give false.
     */
    public boolean getIs_bad() {
        if (StringUtils3.isEmpty(is_bad))
            return false;
        return is_bad.equals("1");
    }

    public void setIs_bad(String is_bad) {
        this.is_bad = is_bad;
    }
}
