/*
 * Combines a stage image, an image path, a description and a name. The stage image is a nested
 * StageImg holding only a scene path, so reading it takes getStage_img().getScene_path(), which
 * requires stage_img to be non-null.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class MergeData implements Serializable {

    private MergeData.StageImg stage_img;
    private String img_path;
    private String description;
    private String name;

    public MergeData.StageImg getStage_img() {
        return stage_img;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public static class StageImg implements Serializable {

        private String scene_path;

        public String getScene_path() {
            return scene_path;
        }
    }
}
