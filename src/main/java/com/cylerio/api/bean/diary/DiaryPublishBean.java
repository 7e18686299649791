/*
 * A published diary record: add time, right-side text, main text and a list of ImgsBean images.
 * Each image holds a scene path with int width and height, while DiaryListImageBean keeps its
 * sizes as strings.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;
import java.util.List;

public class DiaryPublishBean implements Serializable {

    private String add_time;
    private List<DiaryPublishBean.ImgsBean> imgs;
    private String right_txt;
    private String txt;

    public String getAdd_time() {
        return add_time;
    }

    public List<DiaryPublishBean.ImgsBean> getImgs() {
        return imgs;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public String getTxt() {
        return txt;
    }

    /**
     * Static nested class, so an image needs no enclosing DiaryPublishBean instance.
     */
    public static class ImgsBean implements Serializable {

        private String scene_path;
        private int width;
        private int height;

        public String getScene_path() {
            return scene_path;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
