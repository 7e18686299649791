/*
 * A bean with four String fields, comment_text, tag_text, box_text and start_text, set and read
 * through plain getters and setters. It has no toString and checks nothing, so unset fields stay
 * null.
 */
package com.cylerio.zxsq.http.bean.evaluation;

public class NewCommentText {
    private String comment_text;
    private String tag_text;
    private String box_text;
    private String start_text;

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setBox_text(String box_text) {
        this.box_text = box_text;
    }

    public String getBox_text() {
        return box_text;
    }

    public void setStart_text(String start_text) {
        this.start_text = start_text;
    }

    public String getStart_text() {
        return start_text;
    }

}
