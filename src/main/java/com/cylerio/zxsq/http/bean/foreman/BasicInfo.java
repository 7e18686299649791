/*
 * Holds a foreman's profile as plain, mutable text fields, each set and read through a paired
 * accessor with no checks, conversions or derived values. Every field is a String, including
 * counts, scores and 0/1 flags such as is_max, stop_status and is_collect, so callers must parse
 * or compare the text themselves. A field that was never set reads as null. The class is
 * Serializable and declares only these String fields, so instances can be written with standard
 * Java serialization.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class BasicInfo implements Serializable {
	/**
	 * The foreman's identifier, kept as text like every other field here, so "007" and "7" count
	 * as different values in any equality check.
	 */
	private String foreman_id;
	// 真实姓名
	private String real_name;
	// 头像
	private String avatar_img;
	// 手机号
	private String mobile;
	// 星级评分
	private String score;
	// 评论条数
	private String comment_num;
	// 是否是至尊工长 0:否 1:是
	private String is_max;
	// 上岗状态 0:未上岗 1:已上岗
	private String stop_status;
	// 所属门店
	private String site_name;
	// 所属门店ID
	private String site_id;
	// 接单周期统计
	private String accept_num_cycle;
	// 累计接单数
	private String total_showcase_num;
	// 在建工地数
	private String order_showcase_num;
	// 工长人数
	private String worker_num;
	// 被预约数量
	private String appoint_num;
	// 是否收藏该工长 0:否 1:是
	private String is_collect;
	// 工作经验
	private String experience;
	// 等级：Level1初级 Level2中级 Level3高级 Level4资深
	private String rank_level;
	// 等级中文名
	private String rank_level_text;
	// 工龄
	private String work_age;
	// 个人标签
	private String remark;
	// 籍贯
	private String origo;

	/**
	 * The city, country and province parts of the native place are stored apart from origo.
	 * Nothing here builds origo from them or keeps them in step, so each must be set on its own.
	 */
	private String origo_city;

	private String origo_country;

	private String origo_province;
	/**
	 * The allowed values of this status are not fixed by this class. It is a separate field from
	 * stop_status, which carries its own 0/1 meaning.
	 */
	private String status;
	/**
	 * ForemanDetails describes its fields of the same names as the red button text and the offer
	 * text. Here both are stored exactly as given.
	 */
	private String button_official;
	private String content_official;

	/**
	 * rank_level_text is kept apart from rank_level, so changing the level code through
	 * setRank_level leaves this label as it was unless it is set too.
	 */
	public void setRank_level_text(String rank_level_text) {
		this.rank_level_text = rank_level_text;
	}

	public String getRank_level_text() {
		return rank_level_text;
	}

	public void setButton_official(String button_official) {
		this.button_official = button_official;
	}

	public void setContent_official(String content_official) {
		this.content_official = content_official;
	}

	public String getButton_official() {
		return button_official;
	}

	public String getContent_official() {
		return content_official;
	}

	public void setAccept_num_cycle(String accept_num_cycle) {
		this.accept_num_cycle = accept_num_cycle;
	}

	public void setAppoint_num(String appoint_num) {
		this.appoint_num = appoint_num;
	}

	public void setAvatar_img(String avatar_img) {
		this.avatar_img = avatar_img;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public void setIs_max(String is_max) {
		this.is_max = is_max;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder_showcase_num(String order_showcase_num) {
		this.order_showcase_num = order_showcase_num;
	}

	public void setOrigo(String origo) {
		this.origo = origo;
	}

	public void setOrigo_city(String origo_city) {
		this.origo_city = origo_city;
	}

	public void setOrigo_country(String origo_country) {
		this.origo_country = origo_country;
	}

	public void setOrigo_province(String origo_province) {
		this.origo_province = origo_province;
	}

	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStop_status(String stop_status) {
		this.stop_status = stop_status;
	}

	public void setTotal_showcase_num(String total_showcase_num) {
		this.total_showcase_num = total_showcase_num;
	}

	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}

	public void setWorker_num(String worker_num) {
		this.worker_num = worker_num;
	}

	public String getAccept_num_cycle() {
		return accept_num_cycle;
	}

	public String getAppoint_num() {
		return appoint_num;
	}

	public String getAvatar_img() {
		return avatar_img;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getExperience() {
		return experience;
	}

	public String getForeman_id() {
		return foreman_id;
	}

	public String getIs_collect() {
		return is_collect;
	}

	/**
	 * Returns the raw flag text. A check such as "1".equals(getIs_max()) is false both for null
	 * and for any value other than "1".
	 */
	public String getIs_max() {
		return is_max;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrder_showcase_num() {
		return order_showcase_num;
	}

	public String getOrigo() {
		return origo;
	}

	public String getOrigo_city() {
		return origo_city;
	}

	public String getOrigo_country() {
		return origo_country;
	}

	public String getOrigo_province() {
		return origo_province;
	}

	public String getRank_level() {
		return rank_level;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getRemark() {
		return remark;
	}

	public String getScore() {
		return score;
	}

	public String getSite_id() {
		return site_id;
	}

	public String getSite_name() {
		return site_name;
	}

	public String getStatus() {
		return status;
	}

	public String getStop_status() {
		return stop_status;
	}

	public String getTotal_showcase_num() {
		return total_showcase_num;
	}

	public String getWork_age() {
		return work_age;
	}

	public String getWorker_num() {
		return worker_num;
	}
}
