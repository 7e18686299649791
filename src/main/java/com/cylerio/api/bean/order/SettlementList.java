/*
 * Gson-mapped settlement summary: a refund explanation text, a flag for a view-more button, the
 * per-item rows held as SettlementListItem, and the final refund amount.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/*"list": {
    "refund_test": "...",//退款的描述
    "is_view": 1,//是否显示查看更多按钮 1是；0否
    "list": [
      {
        "stage_name": "主材费",//费用名称
        "quantity": "50.0",//数量
        "deal_area": "50㎡",//成交面积
        "clearing_area": "55㎡",//结算面积
        "total_price": "6000", //总价
        "balance_amount": "2000",  //结算支付
        "refundable_price": "5000", //可退金额
        "total_num": "56"    //材料总数
      }
    ],
    "refund_price": "2000"  //实际退款金额
  }*/
public class SettlementList implements Serializable{
	
	/**
	 * The JSON key is "refund_test" while the field is refundTxt; the annotation carries the
	 * mapping, so the field can be renamed but the key string must stay as it is.
	 */
	@SerializedName("refund_test")
	private String refundTxt;
	
	/**
	 * Read as an int, so a missing "is_view" leaves 0, the hidden-button case.
	 */
	@SerializedName("is_view")
	private int btnState;
	@SerializedName("list")
	private List<SettlementListItem> list;
	/**
	 * Held as a string, as in the sample, so parse it before any arithmetic.
	 */
	@SerializedName("refund_price")
	private String refundPrice;
	
	
	public String getRefundTxt() {
		return refundTxt;
	}
	public void setRefundTxt(String refundTxt) {
		this.refundTxt = refundTxt;
	}
	public int getBtnState() {
		return btnState;
	}
	public void setBtnState(int btnState) {
		this.btnState = btnState;
	}
	public List<SettlementListItem> getList() {
		return list;
	}
	public void setList(List<SettlementListItem> list) {
		this.list = list;
	}
	
	public String getRefundPrice() {
		return refundPrice;
	}
	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}
	
	
	

}
