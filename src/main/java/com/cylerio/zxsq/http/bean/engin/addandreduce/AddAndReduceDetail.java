/*
 * Full record of one added or reduced cost item; compared with the AddAndReduce row it adds the
 * order id, node id, cost type and an image list, and has no unit field. All scalar values are
 * Strings with plain accessors, so nothing is computed or validated here. The image list is stored
 * by reference and stays null until set.
 */
package com.cylerio.zxsq.http.bean.engin.addandreduce;

import java.util.List;

/**
 * 增减项费用详情
 */
public class AddAndReduceDetail {
	private String id; //"增项费用详情表id": "",
	private String stage_id;    // "增项费用项目阶段ID": ""
	private String order_id;//"订单ID": "",
	private String node_id;//"增项费用项目节点ID": "",
	/**
	 * Type is text, so callers test for "1" or "2"; any other value or null falls into neither
	 * group, and nothing here rejects it.
	 */
	private String cost_type;//	"费用类型 1-增项 2-减项": "",

	private String cost_name;//	"费用名称": "",
	private String cost_number;//	"费用数量": "",
	private String cost_price;//	"费用单价": "",
	/**
	 * Held as given: with cost_number "3" and cost_price "20" the total is not recomputed to "60",
	 * and it can differ from their product if the source sends a different value.
	 */
	private String total;//	"费用小计": "",
	private String by_node_id;//"被引用施工项目ID": "",
	private String by_days;//	"被引用施工时间": "",

	private String cause;//	"增项原因": "",
	private String add_time;//	"添加时间": "",
	private String check_time;//	"审核时间":"",
	private String status;//	"状态 0-正在审核 1-审批通过 2-审批未通过": "",
	private String by_node_name;//	被引用名称
	/**
	 * Setting a list keeps the caller's instance, so later changes to that list show through
	 * getImage_list.
	 */
	private List<AddAndReduceImg> image_list;// 增项减项图片列表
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getCost_type() {
		return cost_type;
	}

	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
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

	public String getBy_node_name() {
		return by_node_name;
	}

	public void setBy_node_name(String by_node_name) {
		this.by_node_name = by_node_name;
	}

	public List<AddAndReduceImg> getImage_list() {
		return image_list;
	}

	public void setImage_list(List<AddAndReduceImg> image_list) {
		this.image_list = image_list;
	}

	/**
	 * Prints all seventeen fields in declaration order; image_list is rendered by the list's own
	 * toString, so an unset list shows as "null".
	 */
	@Override
	public String toString() {
		return "AddAndReduceDetail [id=" + id + ", stage_id=" + stage_id
				+ ", order_id=" + order_id + ", node_id=" + node_id
				+ ", cost_type=" + cost_type + ", cost_name=" + cost_name
				+ ", cost_number=" + cost_number + ", cost_price=" + cost_price
				+ ", total=" + total + ", by_node_id=" + by_node_id
				+ ", by_days=" + by_days + ", cause=" + cause + ", add_time="
				+ add_time + ", check_time=" + check_time + ", status=" + status
				+ ", by_node_name=" + by_node_name + ", image_list="
				+ image_list + "]";
	}


}
