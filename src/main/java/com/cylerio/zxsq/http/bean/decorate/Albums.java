/*
 * Wraps a list of AlbumItems; the list is null until setItems is called.
 */
package com.cylerio.zxsq.http.bean.decorate;

import java.util.List;

/**
 * 头部广告
 */
public class Albums {
    private List<AlbumItems> items;//头部对应list

    public List<AlbumItems> getItems() {
        return items;
    }

    public void setItems(List<AlbumItems> items) {
        this.items = items;
    }

    /**
     * A missing list prints as "items=null".
     */
    @Override
    public String toString() {
        return "Albums [items=" + items + "]";
    }
}
