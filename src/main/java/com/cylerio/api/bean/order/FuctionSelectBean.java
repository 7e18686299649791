/*
 * Mutable entry pairing a name with an image resource id and two flags, drag and showRed; every
 * field has a setter, so the state is built and changed in code.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class FuctionSelectBean implements Serializable {

    private boolean drag;
    /**
     * 0 until set; Android never issues 0 as a resource id.
     */
    private int imgId;
    private String name;
    private boolean showRed;

    public boolean isDrag() {
        return drag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }
}
