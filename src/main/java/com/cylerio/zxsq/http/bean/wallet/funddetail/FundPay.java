/*
 * One payment-stage record for an order, held in eleven string fields: stage name and pay stage,
 * foreman id and name, contract and received amounts, remark, receive time, and the order finance
 * id, order id and order number. Every field has a plain accessor pair, and no value is checked or
 * converted.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

public class FundPay {

	private String order_stage_name;
	private String order_pay_stage;
	private String foreman_id;
	private String foreman_name;
	/**
	 * Both money fields, contract_amount and receive_price, are strings, so comparing or adding
	 * them requires parsing first.
	 */
	private String contract_amount;
	private String receive_price;
	private String remark;
	/**
	 * The receive time is stored as given; no date format is enforced here.
	 */
	private String receive_time;

	/**
	 * The three order identifiers are separate strings; nothing in this class keeps order_id and
	 * order_no consistent with each other.
	 */
	private String order_finance_id;
	private String order_id;
	private String order_no;

	public String getOrder_finance_id() {
		return order_finance_id;
	}

	public void setOrder_finance_id(String order_finance_id) {
		this.order_finance_id = order_finance_id;
	}

	public String getOrder_stage_name() {
		return order_stage_name;
	}

	public void setOrder_stage_name(String order_stage_name) {
		this.order_stage_name = order_stage_name;
	}

	public String getOrder_pay_stage() {
		return order_pay_stage;
	}

	public void setOrder_pay_stage(String order_pay_stage) {
		this.order_pay_stage = order_pay_stage;
	}

	public String getForeman_id() {
		return foreman_id;
	}

	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}

	public String getContract_amount() {
		return contract_amount;
	}

	public void setContract_amount(String contract_amount) {
		this.contract_amount = contract_amount;
	}

	public String getReceive_price() {
		return receive_price;
	}

	public void setReceive_price(String receive_price) {
		this.receive_price = receive_price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getForeman_name() {
		return foreman_name;
	}

	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	@Override
	public String toString() {
		// Fields are listed in a different order from their declaration, starting with
		// order_finance_id and ending with foreman_name. Each value sits in single quotes, and an
		// unset field prints as the text null.
		return "FundPay{" + "order_finance_id='" + order_finance_id + '\''
				+ ", order_stage_name='" + order_stage_name + '\''
				+ ", order_pay_stage='" + order_pay_stage + '\''
				+ ", foreman_id='" + foreman_id + '\'' + ", contract_amount='"
				+ contract_amount + '\'' + ", receive_price='" + receive_price
				+ '\'' + ", remark='" + remark + '\'' + ", receive_time='"
				+ receive_time + '\'' + ", order_id='" + order_id + '\''
				+ ", order_no='" + order_no + '\'' + ", foreman_name='"
				+ foreman_name + '\'' + '}';
	}
}
