/*
 * Wraps a list of ConstructionNoStartBean items. The list is stored and returned by reference and
 * is null until setList is called.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;

public class ConstructionNoStart {
    private List<ConstructionNoStartBean> list;

    public List<ConstructionNoStartBean> getList() {
        return list;
    }

    public void setList(List<ConstructionNoStartBean> list) {
        this.list = list;
    }
}
