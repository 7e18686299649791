/*
 * One diary entry's content: date, images, text and id, plus public add_count_txt, dayAndM and
 * year strings. Only date has a setter; imgs, content and the three extra strings are public
 * fields.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;
import java.util.List;

public class DiaryDetailContentBean implements Serializable {

    private String date;
    public List<DiaryListImageBean> imgs;
    public String content;
    public String add_count_txt;
    public String dayAndM;
    public String year;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DiaryListImageBean> getImgs() {
        return imgs;
    }

    public String getContent() {
        return content;
    }

    private String id;

    public String getId() {
        return id;
    }
}
