/*
 * Top of the add-and-reduce account: an overall total plus per-stage StageAddAndReduce entries,
 * each of which nests an AddAndReduceCost with its fee groups and their rows.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

import java.util.List;

/**
 * 总增减账
 */
public class AllAddAndReduce {
	private String total;
	private List<StageAddAndReduce> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<StageAddAndReduce> getList() {
		return list;
	}

	public void setList(List<StageAddAndReduce> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AllAddAndReduce [total=" + total + ", list=" + list + "]";
	}


}
