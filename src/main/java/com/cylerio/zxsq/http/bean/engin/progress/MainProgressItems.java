/*
 * A bean that only holds a list of MainProgress entries; its toString prints that list under the
 * label MainProgressItem.
 */
package com.cylerio.zxsq.http.bean.engin.progress;

import java.util.List;

public class MainProgressItems {
    private List<MainProgress> items;

    public List<MainProgress> getItems() {
        return items;
    }

    public void setItems(List<MainProgress> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "MainProgressItem [items=" + items + "]";
    }

}
