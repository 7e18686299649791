/*
 * Wraps one page of PraiseAndCommentItem entries with its Page paging data. Both fields are null
 * until set, so callers must check them before use.
 */
package com.cylerio.api.bean.user;

import com.cylerio.api.bean.base.Page;

import java.io.Serializable;
import java.util.List;

public class PraiseAndComment implements Serializable {
    private List<PraiseAndCommentItem> _LIST = null;// 网络得到的数据
    private Page _PAGER = null;

    public List<PraiseAndCommentItem> get_LIST() {
        return _LIST;
    }

    public void set_LIST(List<PraiseAndCommentItem> _LIST) {
        this._LIST = _LIST;
    }

    public Page get_PAGER() {
        return _PAGER;
    }

    public void set_PAGER(Page _PAGER) {
        this._PAGER = _PAGER;
    }
}
