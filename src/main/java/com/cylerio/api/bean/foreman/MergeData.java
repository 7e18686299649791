package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class MergeData implements Serializable {

    private String stage_img;
    private String img_path;
    private String description;
    private String name;

    public String getStage_img() {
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
}
