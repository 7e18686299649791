/*
 * Groups five lists of PostTag options under one object, one list per tag category, each with a
 * getter, a setter and a toString. Setters store the caller's list reference without copying it,
 * so later changes to that list, or to a list returned by a getter, show up in this object too.
 */
package com.cylerio.zxsq.http.bean.hzone.post;

import java.util.List;

public class HZoneTags {
	private List<PostTag> diary_key;// 日志关键字
	private List<PostTag> room_type;// 房间类型
	private List<PostTag> room_style;// 客厅风格
	private List<PostTag> decorate_type;// 装修方式
	private List<PostTag> cate_key;// 发帖类型

	public List<PostTag> getDiary_key() {
		return diary_key;
	}

	public void setDiary_key(List<PostTag> diary_key) {
		this.diary_key = diary_key;
	}

	public List<PostTag> getRoom_type() {
		return room_type;
	}

	public void setRoom_type(List<PostTag> room_type) {
		this.room_type = room_type;
	}

	public List<PostTag> getRoom_style() {
		return room_style;
	}

	public void setRoom_style(List<PostTag> room_style) {
		this.room_style = room_style;
	}

	public List<PostTag> getDecorate_type() {
		return decorate_type;
	}

	public void setDecorate_type(List<PostTag> decorate_type) {
		this.decorate_type = decorate_type;
	}

	public List<PostTag> getCate_key() {
		return cate_key;
	}

	public void setCate_key(List<PostTag> cate_key) {
		this.cate_key = cate_key;
	}

	@Override
	public String toString() {
		// Depends on each list's own toString, so a list that was never set prints as null and an
		// empty one prints as [].
		return "HZoneTags{" + "diary_key=" + diary_key + ", room_type="
				+ room_type + ", room_style=" + room_style + ", decorate_type="
				+ decorate_type + ", cate_key=" + cate_key + '}';
	}
}
