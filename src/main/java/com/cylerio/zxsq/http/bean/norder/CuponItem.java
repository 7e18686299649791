/*
 * Wraps a list of CuponDetail entries under items, exposed through a plain getter and setter.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.util.List;

public class CuponItem {

    private static final long serialVersionUID = 1L;

    private List<CuponDetail> items;

    public List<CuponDetail> getItems() {
        return items;
    }

    public void setItems(List<CuponDetail> items) {
        this.items = items;
    }
}
