/*
 * Holds one page of FeedBackHistory entries; the paging field is named pager here, not page as in
 * FeedbackProblem.
 */
package com.cylerio.api.bean.account;

import com.cylerio.api.bean.base.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈记录
 */
public class FeedbackRecord implements Serializable {

    private List<FeedBackHistory> list;
    private Page pager;

    public List<FeedBackHistory> getList() {
        return list;
    }

    public Page getPager() {
        return pager;
    }
}
