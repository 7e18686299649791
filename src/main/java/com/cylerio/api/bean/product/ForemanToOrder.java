/*
 * Holds one foreman entry as a set of string fields, each with a plain getter and setter and no
 * checks or conversions. Counts, distances and scores therefore arrive as text, and callers must
 * parse them. A fixed serialVersionUID keeps serialized instances readable after fields are added,
 * and toString prints every field except siteid.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;

public class ForemanToOrder implements Serializable {
	/**
	 * Because this is fixed at 1L, Java serialization keeps accepting older streams after fields
	 * are added. Fields missing from an older stream read back as null.
	 */
	private static final long serialVersionUID = 1L;
	private String foreman_id;
	private String rank_level;
	private String status;
	private String work_age;
	private String comment_num;
	/**
	 * Counts are strings, so comparing two of them with compareTo orders them by text and "9"
	 * sorts after "10"; parse them before comparing.
	 */
	private String deal_num;
	
	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	private String accept_num;
	private String real_name;
	private String avatar_img;
	private String distance;
	private String ard;
	private String score;
	private String num;
	private String is_max;
	private String is_choice;
	private String siteid;


	/**
	 * is_choice and is_max are strings, not booleans, so any test on them must compare text, and a
	 * null value must be handled before calling equals on it.
	 */
	public String getIs_choice() {
		return is_choice;
	}

	public void setIs_choice(String is_choice) {
		this.is_choice = is_choice;
	}

	public String getForeman_id() {
		return foreman_id;
	}
	
	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public String getRank_level() {
		return rank_level;
	}

	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWork_age() {
		return work_age;
	}


	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}
	
	public String getComment_num() {
		return comment_num;
	}


	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getDeal_num() {
		return deal_num;
	}


	public void setDeal_num(String deal_num) {
		this.deal_num = deal_num;
	}

	public String getAccept_num() {
		return accept_num;
	}

	public void setAccept_num(String accept_num) {
		this.accept_num = accept_num;
	}


	public String getReal_name() {
		return real_name;
	}


	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}


	public String getAvatar_img() {
		return avatar_img;
	}

	public void setAvatar_img(String avatar_img) {
		this.avatar_img = avatar_img;
	}

	public String getDistance() {
		return distance;
	}	


	public void setDistance(String distance) {
		this.distance = distance;
	}


	public String getArd() {
		return ard;
	}

	public void setArd(String ard) {
		this.ard = ard;
	}


	public String getScore() {
		return score;
	}


	public void setScore(String score) {
		this.score = score;
	}


	public String getNum() {
		return num;
	}


	public void setNum(String num) {
		this.num = num;
	}

	public String getIs_max() {
		return is_max;
	}


	public void setIs_max(String is_max) {
		this.is_max = is_max;
	}

	/**
	 * Fields are concatenated directly, so any unset field prints as the word null rather than
	 * causing an error.
	 */
	@Override
	public String toString() {
		return "Foreman [foreman_id=" + foreman_id + ", rank_level=" + rank_level
				+ ", status=" + status + ", work_age=" + work_age
				+ ", comment_num=" + comment_num + ", deal_num=" + deal_num
				+ ", accept_num=" + accept_num + ", real_name=" + real_name
				+ ", avatar_img=" + avatar_img + ", distance=" + distance
				+ ", ard=" + ard + ", score=" + score
				+ ", num=" + num + ", is_max=" + is_max + ", is_choice=" + is_choice + "]";
	}
}
