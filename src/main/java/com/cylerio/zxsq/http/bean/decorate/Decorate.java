/*
 * Wraps a list of DecorateRecommend entries; the list is null until setItems is called and is
 * stored by reference, not copied.
 */
package com.cylerio.zxsq.http.bean.decorate;

import java.util.List;

/**
 * 列表
 */
public class Decorate {
    private List<DecorateRecommend> items;//  该数组为第二类型列表list

    public List<DecorateRecommend> getItems() {
        return items;
    }

    public void setItems(List<DecorateRecommend> items) {
        this.items = items;
    }

    /**
     * Prints "items=null" when no list was set.
     */
    @Override
    public String toString() {
        return "Decorate [items=" + items + "]";
    }
}
