/*
 * Read-only serializable image entry with an image URL, the album id it is tied to and a name.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class EffectImg implements Serializable {

    private String img_url;
    private String album_id;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getName() {
        return name;
    }
}
