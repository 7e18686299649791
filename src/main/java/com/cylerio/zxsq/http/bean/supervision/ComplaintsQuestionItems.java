/*
 * Holds a list of FeedbackType under items, stored and returned by reference with no copying.
 */
package com.cylerio.zxsq.http.bean.supervision;

import com.cylerio.api.bean.account.FeedbackType;

import java.util.List;

/**
 * <p>
 * description: 申请理赔问题类型
 * </p>
 */
public class ComplaintsQuestionItems {

	private List<FeedbackType> items;

	public List<FeedbackType> getItems() {
		return items;
	}

	public void setItems(List<FeedbackType> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		// The list's own toString supplies the text inside the brackets, so each element prints in
		// its own form.
		return "ComplaintsItems [items=" + items + "]";
	}

}
