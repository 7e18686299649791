/*
 * The root bean for comments: one NewCommentLableListInfo each for measurer, foreman and
 * supervisor, plus lists of NewCommentTips and NewCommentText. Every field stays null until its
 * setter runs, and getters return the stored references unchanged.
 */
package com.cylerio.zxsq.http.bean.evaluation;

import java.util.List;

public class NewCommentRootInfo {
    /**
     * The three role slots share one type, so each role carries its own person info, label lists
     * and last rating.
     */
    private NewCommentLableListInfo measurer;
    private NewCommentLableListInfo foreman;
    private NewCommentLableListInfo supervisor;
    /**
     * tips and text are separate lists, and this class does not match their entries to each other
     * or to the roles above.
     */
    private List<NewCommentTips> tips;
    private List<NewCommentText> text;

    public NewCommentLableListInfo getMeasurer() {
        return measurer;
    }

    public void setMeasurer(NewCommentLableListInfo measurer) {
        this.measurer = measurer;
    }

    public NewCommentLableListInfo getForeman() {
        return foreman;
    }

    public void setForeman(NewCommentLableListInfo foreman) {
        this.foreman = foreman;
    }

    public NewCommentLableListInfo getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(NewCommentLableListInfo supervisor) {
        this.supervisor = supervisor;
    }

    public List<NewCommentTips> getTips() {
        return tips;
    }

    public void setTips(List<NewCommentTips> tips) {
        this.tips = tips;
    }

    public List<NewCommentText> getText() {
        return text;
    }

    public void setText(List<NewCommentText> text) {
        this.text = text;
    }


}
