/*
 * Pairs a list of ChangeRecordItem entries with a ScheduleChangeRecordInfo.ChangeRecordPage, which
 * is the nested page type from the arrange package. Both fields are null until their setters run,
 * and the getters return the stored references as they are.
 */
package com.cylerio.zxsq.http.bean.engin.check;

import com.cylerio.api.bean.order.ChangeRecordItem;
import com.cylerio.zxsq.http.bean.engin.arrange.ScheduleChangeRecordInfo;

import java.util.List;

public class CheckChangeRecord {
    private List<ChangeRecordItem> items;
    private ScheduleChangeRecordInfo.ChangeRecordPage page;

    public List<ChangeRecordItem> getItems() {
        return items;
    }

    public void setItems(List<ChangeRecordItem> items) {
        this.items = items;
    }

    public ScheduleChangeRecordInfo.ChangeRecordPage getPage() {
        return page;
    }

    public void setPage(ScheduleChangeRecordInfo.ChangeRecordPage page) {
        this.page = page;
    }

}
