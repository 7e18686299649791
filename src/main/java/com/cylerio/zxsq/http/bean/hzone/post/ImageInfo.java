package com.cylerio.zxsq.http.bean.hzone.post;

import java.io.Serializable;

/**
 * An image of a post being written: imgType tells where it comes from ("image_in_memory",
 * "image_in_drawable"), imgUrl is what the list displays, imgPath what is uploaded.
 */
public class ImageInfo implements Serializable {

    private String imgType;
    private String imgUrl;
    private String imgPath;

    public ImageInfo(String imgType, String imgUrl, String imgPath) {
        this.imgType = imgType;
        this.imgUrl = imgUrl;
        this.imgPath = imgPath;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }
}
