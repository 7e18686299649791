/*
 * Pairs an order's housing_name, order_no and statu with its list of ComplaintInformationInfoBean
 * entries. getData returns null, not an empty list, when no entries arrived.
 */
package com.cylerio.api.bean.user.complaint;

import java.io.Serializable;
import java.util.List;

public class CustomerComplaintResultInfoBean implements Serializable {

    private String housing_name;
    private String order_no;
    private String statu;
    private List<ComplaintInformationInfoBean> data;

    public String getHousing_name() {
        return housing_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatu() {
        return statu;
    }

    public List<ComplaintInformationInfoBean> getData() {
        return data;
    }
}
