/*
 * Read-only record of an earlier comment: its text, score, time, picture list and list of reason
 * names, plus its comment_id.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class BeforeComment implements Serializable {

    /**
     * Either list is null when not filled in, so check it before iterating.
     */
    private List<String> images;
    private String add_time;
    private String content;
    private List<String> reason_name;
    private String score;

    public List<String> getImages() {
        return images;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getReason_name() {
        return reason_name;
    }

    public String getScore() {
        return score;
    }

    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }
}
