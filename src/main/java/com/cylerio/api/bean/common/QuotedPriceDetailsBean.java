/*
 * Public fields for a quote summary: house and order details, price and total as Strings, and a
 * list of OrderBean.QuotBean lines that may be null.
 */
package com.cylerio.api.bean.common;

import com.cylerio.api.bean.order.OrderBean;
import java.io.Serializable;
import java.util.List;

public class QuotedPriceDetailsBean implements Serializable {

    public String name;
    public String orderReportTime;
    public String decorateType;
    public String houseArea;
    public String housingName;
    public String price;
    public List<OrderBean.QuotBean> quotedPriceList;
    public String totalPrice;
    public String workEnddate;

}
