/*
 * One row of a settlement: fee name, quantity, deal and settled areas and price fields, all kept
 * as the strings the JSON carries, plus two int flags that decide how the row is shown. The area
 * strings include a unit, such as "50㎡", so the unit has to be removed before the value can be
 * used as a number.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*"list": [
    "stage_name": "主材费",
    "deal_area": "50㎡",
    "clearing_area": "55㎡",
    "quantity": "50.0",
    "total_price": "6000",
    "balance_amount": "2000",
    "refundable_price": "5000",
    "total_num": "56",
    "onepic": 0,//是否可以查看结算图片; onepic=1时，原费用名称(stage_name)不显示 不返回addr字段；点击可跳转到结算图片列表；
            0否；1可跳0不可跳
    "type": 0,//stage_name字段是否可以比较； ②type=1时，原费用名称(stage_name)不显示；不返回total_num字段；
             1是0否0不显示
  ]
*/

public class SettlementListItem implements Serializable{
	
	/**
	 * An int, so an absent "onepic" reads as 0, the non-clickable case.
	 */
	@SerializedName("onepic")
	private int onepic;
	/**
	 * Also 0 when absent; because total_num is not sent when type is 1, getTotalNum() returns null
	 * for those rows.
	 */
	@SerializedName("type")
	private int type;
	@SerializedName("stage_name")
	private String stageName;
	@SerializedName("quantity")
	private String quantity;
	@SerializedName("deal_area")
	private String dealArea;
	@SerializedName("clearing_area")
	private String clearingArea;
	/**
	 * In the sample the total is 6000, the settled payment 2000 and the refundable amount 5000;
	 * these are separate values from the JSON, not worked out here, and this class only stores
	 * them.
	 */
	@SerializedName("total_price")
	private String totalPrice;
	@SerializedName("balance_amount")
	private String balanceAmount;
	@SerializedName("refundable_price")
	private String refundablePrice;
	@SerializedName("total_num")
	private String totalNum;
	public int getOnepic() {
		return onepic;
	}
	public void setOnepic(int onepic) {
		this.onepic = onepic;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getDealArea() {
		return dealArea;
	}
	public void setDealArea(String dealArea) {
		this.dealArea = dealArea;
	}
	public String getClearingArea() {
		return clearingArea;
	}
	public void setClearingArea(String clearingArea) {
		this.clearingArea = clearingArea;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public String getRefundablePrice() {
		return refundablePrice;
	}
	public void setRefundablePrice(String refundablePrice) {
		this.refundablePrice = refundablePrice;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	
	
	

}
