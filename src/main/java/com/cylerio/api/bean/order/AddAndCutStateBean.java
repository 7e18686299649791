/*
 * Serializable pair of a NeedToBean and a list of FeedbackType items from the account package.
 * Both are stored and returned by reference through plain accessors, with no relation enforced
 * between them.
 */
package com.cylerio.api.bean.order;

import com.cylerio.api.bean.account.FeedbackType;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Description: 增减项状态</b> <br>
 */

public class AddAndCutStateBean implements Serializable {
    private NeedToBean need_to;
    private List<FeedbackType> list;

    public NeedToBean getNeed_to() {
        return need_to;
    }

    public void setNeed_to(NeedToBean need_to) {
        this.need_to = need_to;
    }

    public List<FeedbackType> getList() {
        return list;
    }

    public void setList(List<FeedbackType> list) {
        this.list = list;
    }
}
