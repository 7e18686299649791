/*
 * Pairs a list of ComplaintInformationInfo entries in data with the statu, order_no and
 * housing_name strings. All four are plain fields with no checks, so each stays null until set.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.util.List;

public class CustomerComplaintResultInfo {

    private List<ComplaintInformationInfo> data;

    public List<ComplaintInformationInfo> getData() {
        return data;
    }

    public void setData(List<ComplaintInformationInfo> data) {
        this.data = data;
    }

    private String statu;
    private String order_no;
    private String housing_name;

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

    /**
     * Prints only the three string fields and leaves out the data list, so its entries never
     * appear in this output.
     */
    @Override
    public String toString() {
        return "CustomerComplaintResultInfo [statu=" + statu + ", order_no="
                + order_no + ", housing_name=" + housing_name + "]";
    }

}
