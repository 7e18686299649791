/*
 * Holds the comment summary of a product: a good-rating ratio and a comment count as strings, a
 * list of tag strings and a list of comment entries. Each field has a plain getter and setter that
 * store and return the same reference, with no checks.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;
import java.util.List;

public class CommentItem implements Serializable {

	private String good_ratio;
	private String comment_amount;
	private List<String> comment_tags;
	private List<CommentDataBean> comment_data;

	public String getGood_ratio() {
		return good_ratio;
	}

	public void setGood_ratio(String good_ratio) {
		this.good_ratio = good_ratio;
	}

	public String getComment_amount() {
		return comment_amount;
	}

	public void setComment_amount(String comment_amount) {
		this.comment_amount = comment_amount;
	}

	public List<String> getComment_tags() {
		return comment_tags;
	}

	public void setComment_tags(List<String> comment_tags) {
		this.comment_tags = comment_tags;
	}

	public List<CommentDataBean> getComment_data() {
		return comment_data;
	}

	public void setComment_data(List<CommentDataBean> comment_data) {
		this.comment_data = comment_data;
	}

}
