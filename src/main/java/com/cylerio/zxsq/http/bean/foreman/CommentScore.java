/*
 * Pairs a comment count with an average score, both held as text with no conversion between them.
 * toString prints avg_score first.
 */
package com.cylerio.zxsq.http.bean.foreman;

public class CommentScore {
	// 评论总数
	private String comment_total;
	// 评论均分
	private String avg_score;

	public String getAvg_score() {
		return avg_score;
	}

	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	@Override
	public String toString() {
		return "CommentScore [avg_score=" + avg_score + ", comment_total="
				+ comment_total + "]";
	}

}
