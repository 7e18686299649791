/*
 * Holds an order_finance_id and an order_pay_stage string, each set and read by its own accessor
 * with no checks on either value.
 */
package com.cylerio.zxsq.http.bean.norder;

public class QuotePayInfo {

    private String order_finance_id;

    public void setOrder_finance_id(String order_finance_id){
        this.order_finance_id = order_finance_id;
    }
    public void setOrder_pay_stage(String order_pay_stage){
        this.order_pay_stage = order_pay_stage;
    }

    public String getOrder_finance_id(){
        return order_finance_id;
    }
    public String getOrder_pay_stage(){
        return order_pay_stage;
    }


    private String order_pay_stage;

}
