/*
 * A recommended decoration entry: id, name, thumbnail sketch and style id, all strings read
 * through getters.
 */
package com.cylerio.api.bean.friend;

import java.io.Serializable;

public class DecorateRecommend implements Serializable {

    private String name;
    private String thumb_sketch;
    private String id;
    private String style_id;

    public String getName() {
        return name;
    }

    public String getThumb_sketch() {
        return thumb_sketch;
    }

    public String getId() {
        return id;
    }

    public String getStyle_id() {
        return style_id;
    }
}
