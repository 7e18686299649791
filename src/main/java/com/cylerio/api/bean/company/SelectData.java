/*
 * Groups filter option lists: area, price and style as AreaBean lists, and house as structure
 * types.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;
import java.util.List;

public class SelectData implements Serializable {

    public List<AreaBean> area;
    public List<AreaBean> price;
    public List<AreaBean> style;
    public List<CompanyBookingParams.StructureType> house;
}
