/*
 * Groups five option lists of KeyValue entries: style, questionnaire space, questionnaire part,
 * room layout and design method. Each list has a plain getter and setter that store and return the
 * same list reference. toString prints all five lists.
 */
package com.cylerio.api.bean.friend;

import java.util.List;

public class DecorateType {
	/**
	 * intention_style 风格
	 */
	private List<KeyValue> intention_style;
	/**
	 * xgt_space 问卷空间
	 */
	private List<KeyValue> xgt_space;
	/**
	 * xgt_part 问卷部位
	 */
	private List<KeyValue> xgt_part;
	/**
	 * room 户型
	 */
	private List<KeyValue> room;
	/**
	 * renovation_way 设计方式
	 */
	private List<KeyValue> renovation_way;
	public List<KeyValue> getIntention_style() {
		return intention_style;
	}
	public void setIntention_style(List<KeyValue> intention_style) {
		this.intention_style = intention_style;
	}
	public List<KeyValue> getXgt_space() {
		return xgt_space;
	}
	public void setXgt_space(List<KeyValue> xgt_space) {
		this.xgt_space = xgt_space;
	}
	public List<KeyValue> getXgt_part() {
		return xgt_part;
	}
	public void setXgt_part(List<KeyValue> xgt_part) {
		this.xgt_part = xgt_part;
	}
	public List<KeyValue> getRoom() {
		return room;
	}
	public void setRoom(List<KeyValue> room) {
		this.room = room;
	}
	public List<KeyValue> getRenovation_way() {
		return renovation_way;
	}
	public void setRenovation_way(List<KeyValue> renovation_way) {
		this.renovation_way = renovation_way;
	}
	@Override
	public String toString() {
		return "DecorateType [intention_style=" + intention_style
				+ ", xgt_space=" + xgt_space + ", xgt_part=" + xgt_part
				+ ", room=" + room + ", renovation_way=" + renovation_way + "]";
	}
	
}
