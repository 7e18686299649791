/*
 * Holds one nearby foreman entry as a serializable record in which every value is kept as a
 * String, numeric ones included. Three show* methods parse count strings into yes/no display
 * flags. equals and hashCode compare only foreman_id, so hash sets and list lookups treat entries
 * with the same id as one. clone gives a shallow field-by-field copy.
 */
package com.cylerio.api.bean.foreman.nearby;

import android.text.TextUtils;

import java.io.Serializable;

public class NearbyForeman implements Serializable, Cloneable {

	/**
	 * Fixed version id, which Java serialization checks when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 是否最优秀
	 */
	private String is_max;
	/**
	 * 评分
	 */
	private String score;
	/**
	 * 搜索距离
	 */
	private String distance;
	/**
	 * 头衔等级
	 */
	private String rank_level;
	/**
	 * 找工长数量
	 */
	private String num;
	/**
	 * id
	 */
	private String foreman_id;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * 工长名字
	 */
	private String real_name;
	/**
	 * 头像地址
	 */
	private String avatar_img;
	/**
	 * 从业年限
	 */
	private String work_age;
	/**
	 * 经手案例
	 */
	private String case_num;
	/**
	 * 评论数量
	 */
	private String comment_num;
	/**
	 * 工长是否在工地 0不在 1可预约 2在
	 */
	private String status;

	/**
	 * 工长是否被停单 0不限 1停单
	 */
	private String stop_status;
	/**
	 * 正在处理施工单
	 */
	private String deal_num;
	/**
	 * 累计接单数量
	 */
	private String accept_num;
	/**
	 * 当前接单数量
	 */
	private String accept_num_cycle;
	/**
	 * 工单区域名称
	 */
	private String ard;

	/**
	 * 工地id，当status为2时才有值
	 */
	private String site_id;

	/**
	 * 剩余预约天数
	 */
	private String date_able;

	/**
	 * 好评数量
	 */
	private String good_remark;

	/**
	 * 今日已约天数
	 */
	private String today_date;

	/**
	 * True only when date_able parses to a number from 1 to 5: "3" gives true, while "0" or "6"
	 * gives false. Null or empty gives false, and a non-numeric string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public boolean showDateAble() {
		if (!TextUtils.isEmpty(date_able)) {
			final int size = Integer.valueOf(date_able);
			return size > 0 && size <= 5;
		}
		return false;
	}

	/**
	 * True when today_date parses to a positive number, so "2" gives true and "0" gives false.
	 * Null or empty gives false, and non-numeric text throws NumberFormatException.
	 */
	public boolean showTodaydate() {
		if (!TextUtils.isEmpty(today_date)) {
			return Integer.valueOf(today_date) > 0;
		}
		return false;
	}

	/**
	 * Same rule for good_remark: "12" gives true, while "0", null or empty give false.
	 */
	public boolean showGoodRemark() {
		if (!TextUtils.isEmpty(good_remark)) {
			return Integer.valueOf(good_remark) > 0;
		}
		return false;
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

	public String getStop_status() {
		return stop_status;
	}

	public void setStop_status(String stop_status) {
		this.stop_status = stop_status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccept_num_cycle() {
		return accept_num_cycle;
	}

	public void setAccept_num_cycle(String accept_num_cycle) {
		this.accept_num_cycle = accept_num_cycle;
	}

	public String getArd() {
		return ard;
	}

	public void setArd(String ard) {
		this.ard = ard;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getDate_able() {
		return date_able;
	}

	public void setDate_able(String date_able) {
		this.date_able = date_able;
	}

	public String getGood_remark() {
		return good_remark;
	}

	public void setGood_remark(String good_remark) {
		this.good_remark = good_remark;
	}

	public String getToday_date() {
		return today_date;
	}

	public void setToday_date(String today_date) {
		this.today_date = today_date;
	}

	/**
	 * Object.clone copies each field reference, so the copy shares the same immutable Strings.
	 * Because this class implements Cloneable, the null-returning catch branch is not expected to
	 * run.
	 */
	@Override
	public NearbyForeman clone() {
		NearbyForeman o = null;
		try {
			o = (NearbyForeman) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Equality rests only on foreman_id through TextUtils.equals. Two entries with the same id but
	 * different score or distance are equal, and two entries whose ids are both null are also
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null) {
			return false;
		} 
		if(o instanceof NearbyForeman) {
			return TextUtils.equals(((NearbyForeman)o).getForeman_id(), this.foreman_id);
		} else {
			return false;
		}
		
	}
	/**
	 * Hashes just foreman_id, or 0 when it is null, which matches equals so equal entries share a
	 * hash.
	 */
	@Override
	public int hashCode() {
		return foreman_id == null ? 0 : foreman_id.hashCode();
	}

	public String getIs_max() {
		return is_max;
	}

	public void setIs_max(String is_max) {
		this.is_max = is_max;
	}

	public String getScore() {
		return score;
	}
	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRank_level() {
		return rank_level;
	}

	/**
	 * Returns rank_level unchanged, the same value as getRank_level.
	 */
	public String getRankTitle() {
		return rank_level;
	}

	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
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

	public String getForeman_id() {
		return foreman_id;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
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

	public String getCase_num() {
		return case_num;
	}

	public void setCase_num(String case_num) {
		this.case_num = case_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	/**
	 * Builds a readable summary from the identity, location, profile and ranking fields.
	 */
	@Override
	public String toString() {
		return "NearbyForeman [foreman_id=" + foreman_id + ", lat=" + lat
				+ ", lng=" + lng + ", real_name=" + real_name + ", avatar_img="
				+ avatar_img + ", work_age=" + work_age + ", case_num="
				+ case_num + ", comment_num=" + comment_num + ", score="
				+ score + ", num=" + num + ", distance=" + distance
				+ ", rank_level=" + rank_level + "]";
	}

}
