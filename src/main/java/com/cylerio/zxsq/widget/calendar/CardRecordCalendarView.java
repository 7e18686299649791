/*
 * Marks the days of one month that have card records: each record becomes a one-day entry with an
 * orange circle, and the entries go to the base calendar before that month is drawn.
 */
package com.cylerio.zxsq.widget.calendar;

import android.content.Context;

import com.cylerio.zxsq.http.bean.engin.arrange.ColorAndTextInfo;
import com.cylerio.zxsq.http.bean.engin.card.CardRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A month of the calendar with each day that has a card record marked.
 */
public class CardRecordCalendarView extends CalendarView {

    public CardRecordCalendarView(Context context) {
        super(context, true);
    }

    public void setRecords(Date month, List<CardRecord> records) {
        List<ColorAndTextInfo> infos = new ArrayList<ColorAndTextInfo>();
        for (CardRecord record : records) {
            // The record's date is both the start and the end, so each entry covers that one day;
            // two records on the same date give two entries.
            ColorAndTextInfo info = new ColorAndTextInfo(record.getAt_date(), record.getAt_date(), "#ffffff", "#ffffff", "");
            info.setCircleColor("#ff6c38");
            infos.add(info);
        }
        setInfos(infos);
        setCalendarData(month);
    }
}
