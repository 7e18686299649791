/*
 * One group of cost rows with its approved total; the total is a separate string that is not
 * summed from the list, and the list stays null until set.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

import java.util.List;

/**
 * 增项或减项费用
 */
public class AddAndReduceFee {
	private String total; //审批通过总计
	private List<AddAndReduce> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<AddAndReduce> getList() {
		return list;
	}

	public void setList(List<AddAndReduce> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Add [total=" + total + ", list=" + list + "]";
	}


}
