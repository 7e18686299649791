/*
 * Describes one customer complaint row as strings: the dispute id, order id and number, housing
 * name, real name, the status held in statu, measurer_id and order_add_time. It is Serializable
 * with a fixed serialVersionUID, and CustomerComplaintListInfo collects these rows in its items
 * list. Each field has a matching getter and setter with no checks, so unset values are null.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class CustomerComplaintInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dispute_id;
    private String housing_name;
    private String order_id;
    private String statu;
    private String order_no;
    private String real_name;

    public String getMeasurer_id() {
        return measurer_id;
    }

    public void setMeasurer_id(String measurer_id) {
        this.measurer_id = measurer_id;
    }

    /**
     * measurer_id is declared after its accessors, which Java allows for a field used anywhere in
     * its class.
     */
    private String measurer_id;

    public String getDispute_id() {
        return dispute_id;
    }

    public void setDispute_id(String dispute_id) {
        this.dispute_id = dispute_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public void setOrder_add_time(String order_add_time) {
        this.order_add_time = order_add_time;
    }

    private String order_add_time;

    /**
     * toString covers every field except measurer_id, so that value does not appear when this
     * object is printed or logged.
     */
    @Override
    public String toString() {
        return "CustomerComplaintInfo [dispute_id=" + dispute_id
                + ", order_id=" + order_id + ", statu=" + statu + ", order_no="
                + order_no + ", housing_name=" + housing_name + ", real_name="
                + real_name + ", order_add_time="
                + order_add_time + "]";
    }

}
