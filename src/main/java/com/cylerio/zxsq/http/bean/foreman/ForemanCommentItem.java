/*
 * Groups a comment total and a comment score with a list of CaseList entries and a Page object for
 * paging. All are stored and returned as given.
 */
package com.cylerio.zxsq.http.bean.foreman;

import com.cylerio.zxsq.http.bean.base.Page;

import java.util.List;

public class ForemanCommentItem {
	// 评论总数
	private String comment_total;
	// 评论均分
	private String comment_score;
	// 案例列表
	private List<CaseList> case_list;
	/**
	 * Paging state from the base package. This class only stores and returns it and never reads
	 * it.
	 */
	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getComment_score() {
		return comment_score;
	}

	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}

	public List<CaseList> getCase_list() {
		return case_list;
	}

	public void setCase_list(List<CaseList> case_list) {
		this.case_list = case_list;
	}

	/**
	 * page is left out of this summary. Only the two totals and case_list are printed, and each
	 * case is rendered through CaseList.toString.
	 */
	@Override
	public String toString() {
		return "ForemanCommentItem [comment_total=" + comment_total
				+ ", comment_score=" + comment_score + ", case_list="
				+ case_list + "]";
	}

}
