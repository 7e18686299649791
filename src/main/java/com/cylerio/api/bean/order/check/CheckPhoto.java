/*
 * Plain data holder for one photo record: eight String fields, each with a getter and setter that
 * store and return the value unchanged, with no validation, parsing or defaults, so every field is
 * null until set.
 */
package com.cylerio.api.bean.order.check;

public class CheckPhoto {

    private String demo_id;

    private String scene_path;

    /**
     * Kept as text; nothing here converts it to a number, so a caller that compares scores must
     * parse it and handle null or non-numeric values itself.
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

    @Override
    public String toString() {
        // Prints all eight fields in declaration order; a null field appears as the word null
        // rather than throwing.
        return "CheckPhoto [demo_id=" + demo_id + ", scene_path=" + scene_path + ", scene_score=" + scene_score + ", id=" + id
                + ", img_path=" + img_path + ", description=" + description
                + ", name=" + name + ", self_check=" + self_check + "]";
    }

}
