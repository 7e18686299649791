/*
 * Holds one complaint record tied to an order as strings, read through getters only. The ids, the
 * time and the status stay raw text, so callers compare statu and order_down_type as strings and
 * parse order_add_time themselves. Every getter returns null when its value was never supplied.
 */
package com.cylerio.api.bean.user.complaint;

import java.io.Serializable;

public class CustomerComplaintInfoBean implements Serializable {

    private String dispute_id;
    private String housing_name;
    private String measurer_id;
    private String order_add_time;
    private String order_no;
    private String real_name;
    private String statu;
    private String order_down_type;
    private String order_id;

    public String getDispute_id() {
        return dispute_id;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getMeasurer_id() {
        return measurer_id;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getStatu() {
        return statu;
    }

    public String getOrder_down_type() {
        return order_down_type;
    }

    public String getOrder_id() {
        return order_id;
    }
}
