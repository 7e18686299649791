/*
 * One stage of the overall account, held in the list of AllAddAndReduce: its sequence number, id,
 * names, colour, subtotal, the nested AddAndReduceCost and a flag saying whether the stage has
 * records. All other values are strings as received, and sort_num is not used here to order
 * anything.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

/**
 * 总增减账 某一阶段
 */
public class StageAddAndReduce {
	private String sort_num;//	阶段序号	string
	private String node_id;//	阶段ID	string
	private String node_name;//	阶段名称	string
	private String check_name;//	阶段验收名称	string
	private String color;//	颜色	string
	private String total;//	阶段的增减小计	string
	/**
	 * The only field that is not a String; it is null until set, so getCost().getPlus() on a stage
	 * without cost data throws NullPointerException.
	 */
	private AddAndReduceCost cost;//	费用数组	Object{ }

	private String is_display;	//是否有增减记录 1-无 2-有
	public String getSort_num() {
		return sort_num;
	}

	public void setSort_num(String sort_num) {
		this.sort_num = sort_num;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public String getCheck_name() {
		return check_name;
	}

	public void setCheck_name(String check_name) {
		this.check_name = check_name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public AddAndReduceCost getCost() {
		return cost;
	}

	public void setCost(AddAndReduceCost cost) {
		this.cost = cost;
	}

	public String getIs_display() {
		return is_display;
	}

	public void setIs_display(String is_display) {
		this.is_display = is_display;
	}

	/**
	 * Prints the nested cost through AddAndReduceCost.toString, which in turn prints both fee
	 * groups.
	 */
	@Override
	public String toString() {
		return "StageAddAndReduce [sort_num=" + sort_num + ", node_id="
				+ node_id + ", node_name=" + node_name + ", check_name="
				+ check_name + ", color=" + color + ", total=" + total
				+ ", cost=" + cost + ", is_display=" + is_display + "]";
	}

	
}
