/*
 * Holds a scene_path and a stage_id as Strings. It is Serializable with no declared
 * serialVersionUID, so the runtime derives one from the class structure, and adding or removing
 * fields changes that value.
 */
package com.cylerio.zxsq.http.bean.engin.check;

import java.io.Serializable;

public class JianLiImg implements Serializable {

    private String scene_path;
    private String stage_id;

    public String getScene_path() {
        return scene_path;
    }

    public void setScene_path(String scene_path) {
        this.scene_path = scene_path;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }
}
