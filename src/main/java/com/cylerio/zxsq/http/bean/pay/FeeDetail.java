package com.cylerio.zxsq.http.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 费用明细
 */
public class FeeDetail implements Serializable {

	/**
	 * Changing fields without changing this id can break reading back objects that were serialized
	 * earlier, and the listed FeePlusAdd values must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	private String node_id;
	/**
	 * actual_amount, amount and coupon_amount are stored separately; this class never checks that
	 * amount minus coupon equals the actual amount.
	 */
	private String actual_amount;
	private String amount;
	private String coupon_amount;
	/**
	 * plus_total and add_total are kept as given and are not summed from fee_plus or fee_add, so a
	 * total can differ from its list.
	 */
	private String plus_total;
	private String add_total;
	/**
	 * receive_price is declared here with the amount fields, while its accessors come before the
	 * remaining getters and setters.
	 */
	private String receive_price;

	/**
	 * @return the receive_price
	 */
	public String getReceive_price() {
		return receive_price;
	}

	/**
	 * @param receive_price
	 *            the receive_price to set
	 */
	public void setReceive_price(String receive_price) {
		this.receive_price = receive_price;
	}

	/**
	 * These list fields are declared after the first accessor pair but are still ordinary instance
	 * fields; their position in the file has no effect.
	 */
	private List<FeePlusAdd> fee_plus;
	/**
	 * fee_plus and fee_add share the FeePlusAdd element type, and each may be null independently
	 * of the other.
	 */
	private List<FeePlusAdd> fee_add;

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	/**
	 * @return the actual_amount
	 */
	public String getActual_amount() {
		return actual_amount;
	}

	/**
	 * @param actual_amount
	 *            the actual_amount to set
	 */
	public void setActual_amount(String actual_amount) {
		this.actual_amount = actual_amount;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the coupon_amount
	 */
	public String getCoupon_amount() {
		return coupon_amount;
	}

	/**
	 * @param coupon_amount
	 *            the coupon_amount to set
	 */
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	/**
	 * @return the plus_total
	 */
	public String getPlus_total() {
		return plus_total;
	}

	/**
	 * @param plus_total
	 *            the plus_total to set
	 */
	public void setPlus_total(String plus_total) {
		this.plus_total = plus_total;
	}

	/**
	 * @return the add_total
	 */
	public String getAdd_total() {
		return add_total;
	}

	/**
	 * @param add_total
	 *            the add_total to set
	 */
	public void setAdd_total(String add_total) {
		this.add_total = add_total;
	}

	/**
	 * @return the fee_plus
	 */
	public List<FeePlusAdd> getFee_plus() {
		return fee_plus;
	}

	/**
	 * @param fee_plus
	 *            the fee_plus to set
	 */
	public void setFee_plus(List<FeePlusAdd> fee_plus) {
		this.fee_plus = fee_plus;
	}

	/**
	 * @return the fee_add
	 */
	public List<FeePlusAdd> getFee_add() {
		return fee_add;
	}

	/**
	 * @param fee_add
	 *            the fee_add to set
	 */
	public void setFee_add(List<FeePlusAdd> fee_add) {
		this.fee_add = fee_add;
	}

}
