/*
 * Holds the data for one payment stage: the total, the amount to pay, the stage name and deadline,
 * deductions, a wallet amount, a switch for how payment is presented, and a price and popup text
 * for an optional protection plan. Every field is a string that is stored and returned unchanged.
 * Flags such as yeepay_module and amounts such as platform_security_price must therefore be
 * compared or parsed by the caller. The class is Serializable, so an instance can travel as one
 * object wherever Java serialization is used.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class NewPayInfo implements Serializable {

  /**
   * A fixed version id keeps the serialized form readable across builds while the id stays the
   * same; a field added later reads as null when older data is loaded.
   */
  private static final long serialVersionUID = 3876829634732451188L;
  private String amount; //总额

  private String finance_id;

  private String node_name;

  private String receive_price;

  private String pay_amount;

  private String pay_stage_name;

  private String paying_time; //截至日期

  /**
   * A second deadline value next to paying_time; nothing here links the two or checks their
   * format.
   */
  private String paying_time_timeout;

  private String back_node;

  private String warn_text;

  private String deduction_plus;

  private String order_deduction_plus;//未结清没有

  private String wallet_amount;//钱包抵扣金额

  /**
   * Held as text, so a check must compare against the strings "0" and "1" and not against numbers.
   */
  private String yeepay_module;//0：直接使用易宝跳转到H5 ， 1：支付插件

  /**
   * The value is text, so the zero check needs parsing first; "0" and "0.00" are different strings
   * but the same amount.
   */
  private String platform_security_price;//优享保障 金额（为0不能加入优享保障计划）

  private String platform_security_popwindow_txt;//优享保障 弹窗提示文案

  public String getPlatform_security_popwindow_txt() {
    return platform_security_popwindow_txt;
  }

  public void setPlatform_security_popwindow_txt(String platform_security_popwindow_txt) {
    this.platform_security_popwindow_txt = platform_security_popwindow_txt;
  }

  public String getPlatform_security_price() {
    return platform_security_price;
  }

  public void setPlatform_security_price(String platform_security_price) {
    this.platform_security_price = platform_security_price;
  }

  /**
   * Returned as stored; per its note it can be absent, so callers should treat null as missing and
   * not as zero.
   */
  public String getOrder_deduction_plus() {
    return order_deduction_plus;
  }

  public void setOrder_deduction_plus(String order_deduction_plus) {
    this.order_deduction_plus = order_deduction_plus;
  }

  public String getDeduction_plus() {
    return deduction_plus;
  }

  public void setDeduction_plus(String deduction_plus) {
    this.deduction_plus = deduction_plus;
  }

  public String getBack_node() {
    return back_node;
  }

  public void setBack_node(String back_node) {
    this.back_node = back_node;
  }

  public String getWarn_text() {
    return warn_text;
  }

  public void setWarn_text(String warn_text) {
    this.warn_text = warn_text;
  }

  public String getPaying_time_timeout() {
    return paying_time_timeout;
  }

  public void setPaying_time_timeout(String paying_time_timeout) {
    this.paying_time_timeout = paying_time_timeout;
  }

  public String getPay_stage_name() {
    return pay_stage_name;
  }

  public void setPay_stage_name(String pay_stage_name) {
    this.pay_stage_name = pay_stage_name;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getPay_amount() {
    return pay_amount;
  }

  public void setPay_amount(String pay_amount) {
    this.pay_amount = pay_amount;
  }

  public String getFinance_id() {
    return finance_id;
  }

  public void setFinance_id(String finance_id) {
    this.finance_id = finance_id;
  }

  public String getReceive_price() {
    return receive_price;
  }

  public void setReceive_price(String receive_price) {
    this.receive_price = receive_price;
  }

  public String getNode_name() {
    return node_name;
  }

  public void setNode_name(String node_name) {
    this.node_name = node_name;
  }

  public String getPaying_time() {
    return paying_time;
  }

  public void setPaying_time(String paying_time) {
    this.paying_time = paying_time;
  }

  public String getWallet_amount() {
    return wallet_amount;
  }

  public void setWallet_amount(String wallet_amount) {
    this.wallet_amount = wallet_amount;
  }

  /**
   * Returns the raw switch text; deciding between the two payment routes is left to the caller.
   */
  public String getYeepay_module() {
    return yeepay_module;
  }

  public void setYeepay_module(String yeepay_module) {
    this.yeepay_module = yeepay_module;
  }
}
