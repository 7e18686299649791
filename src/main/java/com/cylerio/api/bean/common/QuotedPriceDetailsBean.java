package com.cylerio.api.bean.common;

import java.io.Serializable;

public class QuotedPriceDetailsBean implements Serializable {

    public String name;
    public String orderReportTime;
    public String decorateType;
    public String houseArea;
    public String housingName;
    public String price;
    public String quotedPriceList;
    public String totalPrice;
    public String workEnddate;

}
