/*
 * Top-level container for a comment page. It holds one NewCommentLableListInfo for each role
 * (shop, measurer, foreman, supervisor) plus one for the earlier comment, and lists of tips and
 * text entries. It only stores references; nothing is initialized, so every getter returns null
 * until its setter runs.
 */
package com.cylerio.api.bean.order;

import java.util.List;
import com.cylerio.zxsq.http.bean.evaluation.NewCommentTips;

public class NewCommentRootInfo {
	private NewCommentLableListInfo beforeComment;
	private NewCommentLableListInfo shop;
	private NewCommentLableListInfo measurer;
	private NewCommentLableListInfo foreman;
	private NewCommentLableListInfo supervisor;

	private List<NewCommentTips> tips;
	private List<NewCommentText> text;

	public NewCommentLableListInfo getBeforeComment() {
		return beforeComment;
	}

	public void setBeforeComment(NewCommentLableListInfo beforeComment) {
		this.beforeComment = beforeComment;
	}

	public NewCommentLableListInfo getShop() {
		return shop;
	}

	public void setShop(NewCommentLableListInfo shop) {
		this.shop = shop;
	}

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
