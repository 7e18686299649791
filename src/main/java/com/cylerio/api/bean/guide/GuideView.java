/*
 * One guide page entry: an integer image id, a title and a checked flag, all set by the only
 * constructor. id is not set there and stays null until setId; checked can change later, while
 * title and imageId cannot.
 */
package com.cylerio.api.bean.guide;

import java.io.Serializable;

public class GuideView implements Serializable {

    private String id;
    private boolean checked;
    private int imageId;
    private String title;

    public GuideView(int imageId, String title, boolean checked) {
        this.imageId = imageId;
        this.title = title;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
