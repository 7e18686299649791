/*
 * Wraps one page of MsgRecommendItem entries with its Page paging data. Both fields start null, so
 * readers must check them before iterating or reading the page.
 */
package com.cylerio.api.bean.user;

import com.cylerio.api.bean.base.Page;

import java.io.Serializable;
import java.util.List;

public class MsgRecommend implements Serializable {

    private Page _PAGER = null;
    private List<MsgRecommendItem> _LIST = null;


    public Page get_PAGER() {
        return _PAGER;
    }

    public void set_PAGER(Page page) {
        _PAGER = page;
    }

    public List<MsgRecommendItem> get_LIST() {
        return _LIST;
    }

    public void set_LIST(List<MsgRecommendItem> msgRecommendItem) {
        _LIST = msgRecommendItem;
    }

}
