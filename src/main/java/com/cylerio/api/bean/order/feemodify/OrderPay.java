/*
 * Request parameters for paying an order, carrying only order_finance_id; as a primitive long it
 * is 0 when never set.
 */
package com.cylerio.api.bean.order.feemodify;

/**
 * 订单支付请求参数
 */
public class OrderPay {

	private long order_finance_id;

	public long getOrder_finance_id() {
		return order_finance_id;
	}

	public void setOrder_finance_id(long order_finance_id) {
		this.order_finance_id = order_finance_id;
	}
	
}
