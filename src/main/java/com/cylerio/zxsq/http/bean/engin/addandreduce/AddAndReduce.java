/*
 * One added or reduced cost row within a stage: its ids, name, quantity, unit price, unit,
 * subtotal, the referenced construction item and days, the reason, the add and review times, the
 * review status and whether it is referenced. Every value, numbers included, is a String, so no
 * arithmetic happens here; AddAndReduceFee collects these rows in its list.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

/**
 * 增减项费用
 */
public class AddAndReduce {
	private String  id;   //"增项费用详情表id": "",
	private String stage_id;    // "增项费用项目阶段ID": ""
	private String cost_name; //"费用名称": "",
	private String cost_number; //"费用数量": "",
	/**
	 * Quantity, price and total are independent strings: setting cost_number "2" and cost_price
	 * "50" leaves total as whatever was set, not "100", so the shown subtotal comes only from the
	 * data that filled this bean.
	 */
	private String cost_price; //"费用单价": "",

	private String cost_unit; //"计量单位": "",
	private String total; //"费用小计": "",
	private String by_node_id; //"被引用施工项目ID": "",
	private String by_days; //"被引用施工时间": "",
	private String by_node_name; //被引用名称

	private String cause; //"增项原因": "",
	private String add_time; //"添加时间": "",
	private String check_time; //"审核时间":"",
	/**
	 * Status codes are compared as text; an unset status is null, which matches none of "0", "1"
	 * or "2".
	 */
	private String status; //"状态 0-正在审核 1-审批通过 2-审批未通过": "",
	/**
	 * Holds null until setSelected is called; this class assigns no default code.
	 */
	private String selected;    //	是否引用 默认:-1 不存在  0不引用 1引用
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStage_id() {
		return stage_id;
	}

	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	public String getCost_number() {
		return cost_number;
	}

	public void setCost_number(String cost_number) {
		this.cost_number = cost_number;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getCost_unit() {
		return cost_unit;
	}

	public void setCost_unit(String cost_unit) {
		this.cost_unit = cost_unit;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBy_node_id() {
		return by_node_id;
	}

	public void setBy_node_id(String by_node_id) {
		this.by_node_id = by_node_id;
	}

	public String getBy_days() {
		return by_days;
	}

	public void setBy_days(String by_days) {
		this.by_days = by_days;
	}

	public String getBy_node_name() {
		return by_node_name;
	}

	public void setBy_node_name(String by_node_name) {
		this.by_node_name = by_node_name;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * Prints every field in declaration order, with unset fields shown as "null".
	 */
	@Override
	public String toString() {
		return "AddAndReduce [id=" + id + ", stage_id=" + stage_id
				+ ", cost_name=" + cost_name + ", cost_number=" + cost_number
				+ ", cost_price=" + cost_price + ", cost_unit=" + cost_unit
				+ ", total=" + total + ", by_node_id=" + by_node_id
				+ ", by_days=" + by_days + ", by_node_name=" + by_node_name
				+ ", cause=" + cause + ", add_time=" + add_time
				+ ", check_time=" + check_time + ", status=" + status
				+ ", selected=" + selected + "]";
	}


}
