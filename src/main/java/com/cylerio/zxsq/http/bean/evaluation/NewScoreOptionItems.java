/*
 * Holds EvaluationOption objects as a list of lists, so options come in groups; items stays null
 * until setItems runs.
 */
package com.cylerio.zxsq.http.bean.evaluation;

import java.util.List;

public class NewScoreOptionItems {
	private List<List<EvaluationOption>> items;

	public List<List<EvaluationOption>> getItems() {
		return items;
	}

	public void setItems(List<List<EvaluationOption>> items) {
		this.items = items;
	}
}
