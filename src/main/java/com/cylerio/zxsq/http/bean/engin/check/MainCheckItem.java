/*
 * Wraps a List of MainCheck under items, which is null until set, and toString delegates to the
 * list and to each element's toString.
 */
package com.cylerio.zxsq.http.bean.engin.check;

import java.util.List;

public class MainCheckItem {

    private List<MainCheck> items;

    public List<MainCheck> getItems() {
        return items;
    }

    public void setItems(List<MainCheck> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "MainCheckItem [items=" + items + "]";
    }


}
