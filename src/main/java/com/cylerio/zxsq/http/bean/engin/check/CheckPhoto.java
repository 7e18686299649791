/*
 * Holds one check photo's data as eight String fields, among them two paths, scene_path and
 * img_path, a scene_score and a self_check value. Nothing is parsed or validated here, and each
 * field is null until it is set.
 */
package com.cylerio.zxsq.http.bean.engin.check;

public class CheckPhoto {

    private String demo_id;
    private String scene_path;
    /**
     * scene_score is kept as text, so any numeric use of it needs a parse on the caller's side.
     */
    private String scene_score;
    private String id;
    private String img_path;
    private String description;


    private String name;
    private String self_check;

    public String getDemo_id() {
        return demo_id;
    }

    public void setDemo_id(String demo_id) {
        this.demo_id = demo_id;
    }

    public String getScene_path() {
        return scene_path;
    }

    public void setScene_path(String scene_path) {
        this.scene_path = scene_path;
    }

    public String getScene_score() {
        return scene_score;
    }

    public void setScene_score(String scene_score) {
        this.scene_score = scene_score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelf_check() {
        return self_check;
    }

    public void setSelf_check(String self_check) {
        this.self_check = self_check;
    }

    /**
     * Prints all eight fields without quotes, so a null field shows as null and an empty one shows
     * as nothing after its equals sign.
     */
    @Override
    public String toString() {
        return "CheckPhoto [demo_id=" + demo_id + ", scene_path=" + scene_path + ", scene_score=" + scene_score
                + ", id=" + id + ", img_path=" + img_path + ", description=" + description + ", name=" + name
                + ", self_check=" + self_check + "]";
    }


}
