/*
 * One recommendation message: id, title, content and add time as strings plus a MsgExtras object,
 * all read-only. Java serialization of an instance succeeds only if the MsgExtras value is itself
 * serializable or null.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

import com.cylerio.api.bean.common.MsgExtras;
import java.io.Serializable;

public class RecommendItemInfo implements Serializable {

    private String add_time;
    private String content;
    private MsgExtras extras;
    private String id;
    private String title;

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public MsgExtras getExtras() {
        return extras;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
