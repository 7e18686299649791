/*
 * Wraps a list of NewConstructs under an items field. The list is stored and returned by reference
 * and is null until set.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.util.List;

public class NewConstructsItem {
    private List<NewConstructs> items;

    public List<NewConstructs> getItems() {
        return items;
    }

    public void setItems(List<NewConstructs> items) {
        this.items = items;
    }

}
