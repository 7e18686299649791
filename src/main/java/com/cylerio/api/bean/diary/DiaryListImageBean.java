/*
 * One diary image: URL, caption text, and height and width kept as strings; img_url, height and
 * width are also public.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;

public class DiaryListImageBean implements Serializable {

    public String img_url;
    private String txt;
    public String height;
    public String width;

    public String getImg_url() {
        return img_url;
    }

    public String getTxt() {
        return txt;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }
}
