/*
 * Pairs a stage_name with its list of ImgInfoChild entries. ForemanLivingConstructionInfo keeps a
 * list of these, and the field names double as the JSON keys.
 */
package com.cylerio.api.bean.foreman;

import java.util.List;

public class ImgInfo {

    private List<ImgInfoChild> img_info;
    private String stage_name;

    public void setImg_info(List<ImgInfoChild> img_info) {
        this.img_info = img_info;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public List<ImgInfoChild> getImg_info() {
        return img_info;
    }

    public String getStage_name() {
        return stage_name;
    }
}
