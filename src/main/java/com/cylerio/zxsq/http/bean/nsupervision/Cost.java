package com.cylerio.zxsq.http.bean.nsupervision;

/**
 * Every field is text, so quantity, unit price and total have to be parsed by the caller before
 * any arithmetic.
 */
public class Cost {
	private String cost_type;
	private String cost_name;
	private String cost_number;
	private String cost_price;
	/**
	 * total is stored as received and is never computed from cost_number and cost_price, so the
	 * three values may disagree.
	 */
	private String total;
	/**
	 * cause is free text; nothing here requires it to be present for any particular cost_type.
	 */
	private String cause;

	/**
	 * 方法: getCost_type
	 * 描述: 获取 cost_type
	 * 参数:
	 * 返回值: String
	 */
	public String getCost_type() {
		return cost_type;
	}

	/**
	 * 方法: setCost_type
	 * 描述: 设置 cost_type
	 * 参数: @param cost_type
	 * 返回值: void
	 */
	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}

	/**
	 * 方法: getCost_name
	 * 描述: 获取 cost_name
	 * 参数:
	 * 返回值: String
	 */
	public String getCost_name() {
		return cost_name;
	}

	/**
	 * 方法: setCost_name
	 * 描述: 设置 cost_name
	 * 参数: @param cost_name
	 * 返回值: void
	 */
	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	/**
	 * 方法: getCost_number
	 * 描述: 获取 cost_number
	 * 参数:
	 * 返回值: String
	 */
	public String getCost_number() {
		return cost_number;
	}

	/**
	 * 方法: setCost_number
	 * 描述: 设置 cost_number
	 * 参数: @param cost_number
	 * 返回值: void
	 */
	public void setCost_number(String cost_number) {
		this.cost_number = cost_number;
	}

	/**
	 * 方法: getCost_price
	 * 描述: 获取 cost_price
	 * 参数:
	 * 返回值: String
	 */
	public String getCost_price() {
		return cost_price;
	}

	/**
	 * 方法: setCost_price
	 * 描述: 设置 cost_price
	 * 参数: @param cost_price
	 * 返回值: void
	 */
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	/**
	 * 方法: getTotal
	 * 描述: 获取 total
	 * 参数:
	 * 返回值: String
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * 方法: setTotal
	 * 描述: 设置 total
	 * 参数: @param total
	 * 返回值: void
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * 方法: getCause
	 * 描述: 获取 cause
	 * 参数:
	 * 返回值: String
	 */
	public String getCause() {
		return cause;
	}

	/**
	 * 方法: setCause
	 * 描述: 设置 cause
	 * 参数: @param cause
	 * 返回值: void
	 */
	public void setCause(String cause) {
		this.cause = cause;
	}

}
