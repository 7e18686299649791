/*
 * One atlas picture entry: its own id and an album_id, plus a digest, image URL, name and room
 * style. All six are strings with getters only and no setters.
 */
package com.cylerio.api.bean.friend;

import java.io.Serializable;

public class AtlasItem implements Serializable {

    private String album_id;
    private String digest;
    private String img_url;
    private String name;
    private String room_style;
    private String id;

    public String getAlbum_id() {
        return album_id;
    }

    public String getDigest() {
        return digest;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getRoom_style() {
        return room_style;
    }

    public String getId() {
        return id;
    }
}
