/*
 * Carries a foreman's profile summary for the diary detail: identity, avatar, experience, area,
 * ratings, counts and the owner's comment, all as strings.
 */
package com.cylerio.api.bean.diary;

import com.google.gson.annotations.SerializedName;

public class DiaryDetailForemanBen {
	/**
	 * Fields without an annotation take their JSON key from the field name under Gson's default
	 * naming, so renaming one changes which key fills it.
	 */
	private String foreman_id;
	private String real_name;
	private String avatar_img;

	private String appoint_num;

	private String work_age;
	private String register_area_name;

	/**
	 * Rates and counts such as foreman_goodrate and all_commcount are strings, so parse them
	 * before comparing or adding.
	 */
	private String foreman_goodrate;
	private String all_commcount;
	private String showcase_num;
	private String public_praise;

	private String site_name;
	/**
	 * Gson fills this field from the JSON key comment_content rather than the field name, so
	 * renaming the Java field keeps the mapping, while changing the annotation value does not.
	 */
	@SerializedName(value = "comment_content")
	private String ownerComment;

	/**
	 * Gson reads and writes fields directly, so these accessors play no part in the JSON mapping;
	 * only the annotation decides the key.
	 */
	public String getOwnerComment() {
		return ownerComment;
	}

	public void setOwnerComment(String ownerComment) {
		this.ownerComment = ownerComment;
	}

	public String getPublic_praise() {
		return public_praise;
	}

	public void setPublic_praise(String public_praise) {
		this.public_praise = public_praise;
	}

	public String getForeman_id() {
		return foreman_id;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public String getAppoint_num() {
		return appoint_num;
	}

	public String getRegister_area_name() {
		return register_area_name;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setRegister_area_name(String register_area_name) {
		this.register_area_name = register_area_name;
	}

	public void setAppoint_num(String appoint_num) {
		this.appoint_num = appoint_num;
	}

	public String getShowcase_num() {
		return showcase_num;
	}

	public void setShowcase_num(String showcase_num) {
		this.showcase_num = showcase_num;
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

	public String getWork_age() {
		return work_age;
	}

	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}

	public String getForeman_goodrate() {
		return foreman_goodrate;
	}

	public void setForeman_goodrate(String foreman_goodrate) {
		this.foreman_goodrate = foreman_goodrate;
	}

	public String getAll_commcount() {
		return all_commcount;
	}

	public void setAll_commcount(String all_commcount) {
		this.all_commcount = all_commcount;
	}

}
