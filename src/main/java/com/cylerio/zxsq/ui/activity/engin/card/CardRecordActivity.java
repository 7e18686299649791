/*
 * Shows construction card records for one order: today's entries in a list and the selected
 * month's entries in a calendar. initData has the presenter load all records once.
 * onRecordsLoaded, or onEmptyRecords with null, caches them in records, fills the today list and
 * builds the month calendar. The arrow buttons move selectedDate by one month and refilter the
 * cached records without another load. initActionBar must run before records arrive, since it sets
 * dayFormat, todayDate and selectedDate, which the filters read.
 */
package com.cylerio.zxsq.ui.activity.engin.card;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.engin.card.CardRecord;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.calendar.CardRecordCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CardRecordAdapter;
import unnamed.CardRecordPresenter;
import unnamed.CardRecordPresenterImpl;
import unnamed.CardRecordView;
import unnamed.ClickListener;
import unnamed.LoadingCallback;
import unnamed.ErrorLogger;
import unnamed.StringUtils3;

/**
 * 施工卡记录(卡片记录)
 */
public class CardRecordActivity extends CopyOfBaseActivity implements
        CardRecordView {

    /**
     * Reassigned by each arrow tap; updateTitle uses its own local instance instead.
     */
    protected Calendar calendar;
    private Date currentDate;// 当前时间
    private Date selectedDate;// 记录选中时间
    /**
     * Formatted once in initActionBar, so the today filter keeps that day for as long as the page
     * stays open.
     */
    private String todayDate;// 今日时间
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat monthFormat;
    private MyListView recordListView;
    private CardRecordAdapter recordAdapter;
    private DataLoadingLayout dataLoadingLayout;
    private String orderId;
    private LinearLayout calendarContainer;// 日历容器
    private TextView todayCountText;
    private CardRecordPresenter presenter;
    private CardRecordCalendarView calendarView;
    private TextView timeText;
    private List<CardRecord> records;
    /**
     * Loop variable shared by both filters; after a filter runs it holds the last record examined.
     */
    private CardRecord currentRecord;
    private int year;
    private int month;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_record;
    }

    @Override
    public void initView() {
        initActionBar();
        initViews();
    }

    @Override
    public void initActionBar() {
        this.monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        this.dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        this.timeText = (TextView) findViewById(R.id.tv_time);
        this.currentDate = new Date();
        this.selectedDate = this.currentDate;
        this.todayDate = this.dayFormat.format(this.currentDate);// 今日日期
        // 默认当前日期
        updateTitle(this.selectedDate);
        this.findViewById(R.id.img_btn_left).setOnClickListener(
                new ClickListener(this.pageName, "goBack") {
                    @Override
                    public void onViewClick(View v) {
                        finish();
                    }
                });
        this.findViewById(R.id.iv_left).setOnClickListener(
                new ClickListener(this.pageName, "preMonth") {

                    @Override
                    public void onViewClick(View v) {
                        // Calendar.add clamps the day, so moving back from the 31st into a 30-day
                        // month lands on the 30th, and that day stays in selectedDate for later
                        // moves.
                        calendar = Calendar.getInstance();
                        calendar.setTime(CardRecordActivity.this.selectedDate);
                        calendar.add(Calendar.MONTH, -1);
                        CardRecordActivity.this.selectedDate = calendar
                                .getTime();
                        updateTitle(selectedDate);
                        // Only the cached records are refiltered; before the first load they are
                        // null and the calendar comes up empty.
                        loadMonthRecords(CardRecordActivity.this.selectedDate);
                    }
                });
        this.findViewById(R.id.iv_right).setOnClickListener(
                new ClickListener(this.pageName, "nextMonth") {

                    @Override
                    public void onViewClick(View v) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(CardRecordActivity.this.selectedDate);
                        calendar.add(Calendar.MONTH, 1);
                        CardRecordActivity.this.selectedDate = calendar
                                .getTime();
                        updateTitle(selectedDate);
                        loadMonthRecords(CardRecordActivity.this.selectedDate);
                    }
                });
    }

    public void updateTitle(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 for the title.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.timeText.setText(year + "年" + month + "月");
    }

    @Override
    public void initViews() {
        this.dataLoadingLayout = (DataLoadingLayout) this
                .findViewById(R.id.data_loading_layout);
        this.calendarContainer = (LinearLayout) this.findViewById(R.id.ll_container_calendar);
        this.todayCountText = (TextView) this.findViewById(R.id.tv_today_record_count);
        this.recordListView = (MyListView) this.findViewById(R.id.mylv_record);
        this.recordAdapter = new CardRecordAdapter(this);
        this.recordListView.setAdapter(recordAdapter);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            this.orderId = intent.getExtras().getString("order_id");
        }
    }

    @Override
    public void initData() {
        LoadingCallback callback = new LoadingCallback(
                this.dataLoadingLayout) {

            @Override
            public void onRefresh(boolean isRefresh) {

            }

            @Override
            public boolean isRefreshEnabled() {
                return true;
            }
        };
        this.presenter = new CardRecordPresenterImpl(this.pageName, callback, this);
        this.presenter.loadRecords(true, this.orderId);
    }

    @Override
    public void onRecordsLoaded(boolean isSuccess, List<CardRecord> records) {
        // Caching the list lets month navigation refilter without reloading; a null list from
        // onEmptyRecords clears the cache.
        this.records = records;
        showTodayRecords(records);// 显示今日记录
        loadMonthRecords(this.selectedDate);
    }

    private void loadMonthRecords(Date mDate) {
        List<CardRecord> cardRecords = new ArrayList<CardRecord>();
        // dayFormat gives year-month-day, and its first 7 characters form the year-month prefix. A
        // record is kept when the first 7 characters of its at_date match, so any day in the
        // selected month qualifies.
        String time = this.dayFormat.format(mDate);
        if (!StringUtils3.isEmpty(time) && time.length() >= 7) {
            time = time.substring(0, 7);
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    currentRecord = records.get(i);
                    if (!StringUtils3.isEmpty(currentRecord.getAt_date())) {
                        // Records with an empty at_date are skipped before the prefix is taken.
                        String tempTime = currentRecord.getAt_date().substring(0, 7);
                        if (!StringUtils3.isEmpty(time) && !StringUtils3.isEmpty(tempTime) && time.equals(tempTime)) {
                            cardRecords.add(currentRecord);// 添加当月所有施工日期记录
                        }
                    }
                }
            }
        }
        showCalendar(cardRecords);
    }

    private void showCalendar(List<CardRecord> records) {
        try {
            if (this.dateFormat == null) {
                this.dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINA);
            }
            // The old calendar is removed first, so each month change shows exactly one calendar.
            calendarContainer.removeAllViews();
            this.calendarView = new CardRecordCalendarView(this);
            this.calendarView.setRecords(this.selectedDate, records);
            this.calendarView.setSelectMore(false);
            this.calendarContainer.addView(calendarView);
        } catch (Exception e) {
            showToast("出错了...");
            e.printStackTrace();
            ErrorLogger.log(this.pageName,
                    "3", this.pageName
                            + "showSingleCalendar()显示主材信息异常");
        }
    }

    private void showTodayRecords(List<CardRecord> records) {
        List<CardRecord> todayRecords = new ArrayList<CardRecord>();// 今日记录
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                currentRecord = records.get(i);
                if (!StringUtils3.isEmpty(this.todayDate)
                        && !StringUtils3.isEmpty(currentRecord.getAt_date())) {
                    // Exact string match against todayDate, so only an at_date written exactly in
                    // year-month-day form counts as today.
                    if (this.todayDate.equals(currentRecord.getAt_date())) {
                        todayRecords.add(currentRecord);// 添加当天所有记录
                    }
                }
            }
        }
        this.todayCountText.setText("今日共" + todayRecords.size() + "条记录");
        // An empty result still reaches the count and the adapter, giving 今日共0条记录 and an empty
        // list.
        this.recordAdapter.setData(todayRecords);
    }

    @Override
    public void onFailure(boolean isSuccess, String message) {

    }

    @Override
    public void onEmptyRecords(boolean isSuccess) {
        // Reuses the loaded path with null, which clears the cache, shows zero records for today
        // and builds an empty month calendar.
        onRecordsLoaded(isSuccess, null);// 更新记录
    }

}
