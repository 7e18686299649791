/*
 * Read-only image entry: name, description, self_check and two paths, img_path and scene_path, all
 * Strings filled only by deserialization.
 */
package com.cylerio.api.bean.order.check;

import java.io.Serializable;

public class Img implements Serializable {

    /**
     * A String, not a boolean, so compare it as text.
     */
    private String self_check;
    private String description;
    private String img_path;
    private String name;
    private String scene_path;

    public String getSelf_check() {
        return self_check;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getName() {
        return name;
    }

    public String getScene_path() {
        return scene_path;
    }
}
