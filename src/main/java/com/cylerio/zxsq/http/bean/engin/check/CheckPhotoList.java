/*
 * Wraps a List of CheckPhoto under the key img, and toString prints that list through each
 * CheckPhoto's own toString.
 */
package com.cylerio.zxsq.http.bean.engin.check;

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
