/*
 * Holds one page of CommonProblem items with its Page paging info; list may be null when not
 * filled.
 */
package com.cylerio.api.bean.account;

import com.cylerio.api.bean.base.Page;
import java.io.Serializable;
import java.util.List;

public class FeedbackProblem implements Serializable {

    private List<CommonProblem> list;
    private Page page;

    public List<CommonProblem> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }
}
