/*
 * Wraps a list of OwnersEvaluation objects. The list reference is stored and returned as given,
 * with no copy or null check.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;
import com.cylerio.api.bean.solution.OwnersEvaluation;

import java.util.List;

public class OwnersEvaluationItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<OwnersEvaluation> items;

	public List<OwnersEvaluation> getItems() {
		return items;
	}

	public void setItems(List<OwnersEvaluation> items) {
		this.items = items;
	}

	
}
