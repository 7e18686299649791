/*
 * Holds one comment as text fields, plus a CommentUserInfo for the commenter, a ForemanReplayInfo
 * for the foreman's reply, a stage name and a list of image strings. Accessors store and return
 * values unchanged, and toString nests the reply's own toString output.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;
import java.util.List;

/**
 * 工地评论实体类
 */
public class SolutionComment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String add_time;
	private String comment_total;
	private String link_id;
	private String comment_id;
	private String commented_user_id;
	/**
	 * score, comment_total and content_length are text, and nothing here parses them, so callers
	 * that need numbers must convert them.
	 */
	private String score;
	private String content;
	private String comment_key;
	private String content_length;
	private CommentUserInfo comment_user;
	/**
	 * May be null when no reply has been set, in which case toString prints
	 * foreman_replay_info=null.
	 */
	private ForemanReplayInfo foreman_replay_info;
	private String stage_name;
	/**
	 * The image list is shared by reference: getImg_arr returns the stored list, so edits made
	 * through it change this comment's data.
	 */
	private List<String> img_arr;

	public List<String> getImg_arr() {
		return img_arr;
	}

	public void setImg_arr(List<String> img_arr) {
		this.img_arr = img_arr;
	}

	public String getStage_name() {
		return stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getLink_id() {
		return link_id;
	}

	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getCommented_user_id() {
		return commented_user_id;
	}

	public void setCommented_user_id(String commented_user_id) {
		this.commented_user_id = commented_user_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_key() {
		return comment_key;
	}

	public void setComment_key(String comment_key) {
		this.comment_key = comment_key;
	}

	public String getContent_length() {
		return content_length;
	}

	public void setContent_length(String content_length) {
		this.content_length = content_length;
	}

	public CommentUserInfo getComment_user() {
		return comment_user;
	}

	public void setComment_user(CommentUserInfo comment_user) {
		this.comment_user = comment_user;
	}

	public ForemanReplayInfo getForeman_replay_info() {
		return foreman_replay_info;
	}

	public void setForeman_replay_info(ForemanReplayInfo foreman_replay_info) {
		this.foreman_replay_info = foreman_replay_info;
	}

	@Override
	public String toString() {
		// Prints eleven fields in order but leaves out stage_name and img_arr, so two comments
		// that differ only in those print the same. comment_user relies on CommentUserInfo's
		// toString. foreman_replay_info prints as ForemanReplayInfo [content=...,
		// foreman_name=...], or as null when unset.
		return "SolutionComment [add_time=" + add_time + ", comment_total="
				+ comment_total + ", link_id=" + link_id + ", comment_id="
				+ comment_id + ", commented_user_id=" + commented_user_id
				+ ", score=" + score + ", content=" + content
				+ ", comment_key=" + comment_key + ", content_length="
				+ content_length + ", comment_user=" + comment_user
				+ ", foreman_replay_info=" + foreman_replay_info + "]";
	}

}
