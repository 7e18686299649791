/*
 * Holds a diary's praise count, the praising users' image entries and an is_praise flag kept as a
 * string.
 */
package com.cylerio.api.bean.diary;

import java.util.List;

public class DiaryDetailPraiseBean {

	/**
	 * Gson binds the JSON key count to this field whatever the praise_count accessor names say; it
	 * stays 0 when the key is absent.
	 */
	private int count;
	private List<DiaryDetailPraisesImg> list;
	private String is_praise;

	public int getPraise_count() {
		return count;
	}

	public void setPraise_count(int count) {
		this.count = count;
	}

	public List<DiaryDetailPraisesImg> getList() {
		return list;
	}

	public void setList(List<DiaryDetailPraisesImg> list) {
		this.list = list;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

}
