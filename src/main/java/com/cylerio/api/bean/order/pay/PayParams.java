/*
 * Payment parameters holding pay_id and HZ_AMOUNT, both Strings stored and returned as given; Java
 * allows the field to be declared after its accessors.
 */
package com.cylerio.api.bean.order.pay;

public class PayParams {

	private String pay_id;

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

    public String getHZ_AMOUNT() {
        return HZ_AMOUNT;
    }

    public void setHZ_AMOUNT(String HZ_AMOUNT) {
        this.HZ_AMOUNT = HZ_AMOUNT;
    }

    private String HZ_AMOUNT;//福币金额

}
