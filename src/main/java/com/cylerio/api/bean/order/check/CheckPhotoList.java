/*
 * Wraps a list of CheckPhoto entries under the single property img; the list is stored and
 * returned as given and stays null until set.
 */
package com.cylerio.api.bean.order.check;

import java.util.List;

public class CheckPhotoList {

    private List<CheckPhoto> img;

    public List<CheckPhoto> getImg() {
        return img;
    }

    public void setImg(List<CheckPhoto> img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "CheckPhotoList [img=" + img + "]";
    }


}
