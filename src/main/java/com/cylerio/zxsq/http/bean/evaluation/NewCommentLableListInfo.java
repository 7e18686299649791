/*
 * A bean grouping comment labels for one person: the person's NewCommentPersonInfo, lists of
 * NewCommentLableInfo named pros, neg, other_default and relation_list, a personState string and a
 * last rating. pros, neg and other_default start null, while relation_list starts as an empty
 * list. Getters return the stored objects directly and setters replace them.
 */
package com.cylerio.zxsq.http.bean.evaluation;

import java.util.ArrayList;
import java.util.List;

public class NewCommentLableListInfo {
    /**
     * personinfo, pros, neg and other_default are null until their setters run, so callers must
     * check them for null before use.
     */
    private NewCommentPersonInfo personinfo;
    private List<NewCommentLableInfo> pros;
    private List<NewCommentLableInfo> neg;
    private List<NewCommentLableInfo> other_default;
    /**
     * Starts as an empty ArrayList, so getRelation_list does not return null unless
     * setRelation_list is given null.
     */
    private List<NewCommentLableInfo> relation_list = new ArrayList<NewCommentLableInfo>();
    private String personState;
    /**
     * The rating starts at -4 and keeps that value until setLastRating stores another float.
     */
    private float mLastRating = -4;

    public List<NewCommentLableInfo> getRelation_list() {
        return relation_list;
    }

    public void setRelation_list(List<NewCommentLableInfo> relation_list) {
        this.relation_list = relation_list;
    }

    public List<NewCommentLableInfo> getOther_default() {
        return other_default;
    }

    public void setOther_default(List<NewCommentLableInfo> other_default) {
        this.other_default = other_default;
    }

    public String getPersonState() {
        return personState;
    }

    public void setPersonState(String personState) {
        this.personState = personState;
    }

    public NewCommentPersonInfo getPersoninfo() {
        return personinfo;
    }

    public void setPersoninfo(NewCommentPersonInfo personinfo) {
        this.personinfo = personinfo;
    }


    public float getLastRating() {
        return mLastRating;
    }

    public void setLastRating(float lastRating) {
        this.mLastRating = lastRating;
    }

    public List<NewCommentLableInfo> getPros() {
        return pros;
    }

    public void setPros(List<NewCommentLableInfo> pros) {
        this.pros = pros;
    }

    public List<NewCommentLableInfo> getNeg() {
        return neg;
    }

    public void setNeg(List<NewCommentLableInfo> neg) {
        this.neg = neg;
    }

}
