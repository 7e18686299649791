/*
 * Pairs two AddAndReduceFee groups, plus and add, each with its own approved total and list of
 * rows; a StageAddAndReduce holds one of these as its cost.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

/**
 * 总增减账
 */
public class AddAndReduceCost {
	private AddAndReduceFee plus;
	private AddAndReduceFee add;

	public AddAndReduceFee getPlus() {
		return plus;
	}

	public void setPlus(AddAndReduceFee plus) {
		this.plus = plus;
	}

	public AddAndReduceFee getAdd() {
		return add;
	}

	public void setAdd(AddAndReduceFee add) {
		this.add = add;
	}

	@Override
	public String toString() {
		return "AddAndReduceCost [plus=" + plus + ", add=" + add + "]";
	}


}
