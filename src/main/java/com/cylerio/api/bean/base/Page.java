/*
 * Paging counters carried by list replies.
 */
package com.cylerio.api.bean.base;

import java.io.Serializable;

public class Page implements Serializable {

    public int currPage;
    public int nextPage;
    public int pageCount;
    public int itemCount;

    public int getNextPage() {
        return nextPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * True while currPage is below pageCount; currPage 2 with pageCount 3 gives true, 3 with 3
     * gives false.
     */
    public boolean hasNextPage() {
        return currPage < pageCount;
    }
}
