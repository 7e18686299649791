/*
 * Holds a four-field showcase reference: an id, a cover image, and a housing id and name, all
 * stored and returned as plain Strings.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the class's shape alone decides whether
 * older serialized copies stay readable.
 */
public class NewShowCase implements Serializable {
    private String cover_img;
    private String housing_id;
    private String housing_name;
    private String id;

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getHousing_id() {
        return housing_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getId() {
        return id;
    }
}
