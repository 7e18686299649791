/*
 * Holds the tag lists for one person being commented on (pros, neg, relation_list and
 * other_default), together with the person's info and state, a BeforeComment, and a last rating
 * value. Only relation_list starts as an empty list. The other lists and objects are null until
 * set, and the rating is -4 until setLastRating is called.
 */
package com.cylerio.api.bean.order;

import java.util.ArrayList;
import java.util.List;

public class NewCommentLableListInfo {
	private String personState;
	private List<NewCommentLableInfo> pros;// 标签
	private List<NewCommentLableInfo> neg;
	private NewCommentPersonInfo personinfo;
	private BeforeComment beforeComment;// 覆盖的评论

	public BeforeComment getBeforeComment() {
		return beforeComment;
	}

	public void setBeforeComment(BeforeComment beforeComment) {
		this.beforeComment = beforeComment;
	}

	/**
	 * Starts empty, so getRelation_list returns a list even if no setter ran; setRelation_list can
	 * still replace it with null.
	 */
	private List<NewCommentLableInfo> relation_list = new ArrayList<NewCommentLableInfo>();
	private List<NewCommentLableInfo> other_default;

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

	private float mLastRating = -4;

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

	public void setLastRating(float rating) {
		mLastRating = rating;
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
