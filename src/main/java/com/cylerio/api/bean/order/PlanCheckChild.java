/*
 * Data item with left and right text and a string flag, whose selected state is worked out from
 * that flag rather than stored on its own.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

public class PlanCheckChild extends ImageBean {

    private String left_txt;

    private String right_txt;

    private String is_true;

    public String getLeft_txt() {
        return left_txt;
    }

    public void setLeft_txt(String left_txt) {
        this.left_txt = left_txt;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    public String getIs_true() {
        return is_true;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    /**
     * True only when is_true is exactly "1"; null, "", "0" or " 1" all give false, and the isEmpty
     * check runs first so equals is never called on null.
     */
    @Override
    public boolean isSelect() {

        return !TextUtils.isEmpty(is_true)&&is_true.equals("1");

    }
    
}
