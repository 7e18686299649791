/*
 * Shows a foreman's schedule change for one order as a column of month calendars, and lets the
 * user accept or reject it. handleIntent reads the order id and foreman name. initData builds the
 * presenter and asks it for the schedule. The presenter answers through onModifiedArrangeLoaded,
 * onProvidedArrangeLoaded or onEmptyArrange, each of which writes the info line and fills
 * calendarContainer. The right action-bar button flips arrangeMode and asks the presenter for the
 * other schedule. Accept and reject both go through confirmArrange, and onConfirmSuccess
 * broadcasts refreshes and closes the page.
 */
package com.cylerio.zxsq.ui.activity.engin.arrange;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.engin.arrange.Arrange;
import com.cylerio.zxsq.http.bean.engin.arrange.ColorAndTextInfo;
import com.cylerio.zxsq.http.bean.engin.arrange.EnginArrange;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.calendar.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ArrangeDateView;
import unnamed.ArrangePresenter;
import unnamed.ArrangePresenterImpl;
import unnamed.BroadcastHelper;
import unnamed.ClickListener;
import unnamed.Constants;
import unnamed.DateUtil;
import unnamed.LoadingCallback;
import unnamed.StringUtils3;

/**
 * 工程排期修改通知
 */

public class EnginArrangeDateActivity extends CopyOfBaseActivity implements ArrangeDateView {

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private String orderId;// 订单ID
	private TextView arrangeInfoText;// 排期时间信息(修改/提供）
    private LinearLayout calendarContainer;// 日历容器
	private SimpleDateFormat dateFormat;

    private ArrangePresenter presenter;
	private CalendarView calendarView;
	private String foremanName;// 工长姓名
	/**
	 * Set in handleIntent to the first character of the trimmed foreman name, or a space when the
	 * name is empty; it opens every info line, just before 工长.
	 */
	private char foremanInitial;// 工长的首字
    private String modifiedDateText;// 修改日期
    private String providedDateText;// 提供日期
	private LinearLayout bottomLayout;
	/**
	 * Empty until the first toggle, then holds the label shown on the right button, either 原排期 or
	 * 现排期.
	 */
	protected String arrangeMode;// 排期模式:原排期/现排期

	@Override
	public int getLayoutId() {
		return R.layout.activity_array_date;
	}

	@Override
	public void initView() {
		initActionBar();
		initViews();
	}

	@Override
	public void initActionBar() {
        this.actionBar = (CommonActionBar) this.findViewById(R.id.common_action_bar);
        this.actionBar.setActionBarTitle("排期修改通知");
        this.actionBar.setLeftImageButton(R.drawable.global_back_selector, new ClickListener(this.pageName, "goBack") {

            @Override
            public void onViewClick(View v) {
				finish();
			}
		});
		this.actionBar.setRightTextButton("原排期", new ClickListener(this.pageName,
				"oldEnginArrange") {

			@Override
			public void onViewClick(View v) {
				// 首次点击(模式为空)切换到原排期
				if (!StringUtils3.isEmpty(arrangeMode)
						&& !arrangeMode.equals("原排期")) {
					arrangeMode = "原排期";
                    actionBar.setRightTxtBtnText(arrangeMode);
					bottomLayout.setVisibility(View.VISIBLE);
					// Both branches clear the container before the presenter answers, because the
					// load callbacks append calendars without clearing.
					calendarContainer.removeAllViews();
					if (presenter != null) {
						presenter.showCurrentArrange();
					}
				} else {
					arrangeMode = "现排期";
                    actionBar.setRightTxtBtnText(arrangeMode);
					bottomLayout.setVisibility(View.GONE);
					calendarContainer.removeAllViews();
					if (presenter != null) {
						presenter.showOriginalArrange();
					}
				}
			}
        });
	}

	@Override
	public void initViews() {
        this.loadingLayout = (DataLoadingLayout) this
                .findViewById(R.id.data_loading_layout);
        this.arrangeInfoText = (TextView) this.findViewById(R.id.tv_array_info);
        this.calendarContainer = (LinearLayout) this.findViewById(R.id.ll_container_calendar);
		this.bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
		// The bar starts visible so the first schedule loaded can be answered; the toggle hides it
		// while the original schedule is shown.
		bottomLayout.setVisibility(View.VISIBLE);

		this.findViewById(R.id.btn_ok).setOnClickListener(
                new ClickListener(this.pageName, "accept") {

					@Override
					public void onViewClick(View v) {
						if (presenter != null) {
							// Accept passes 1 and reject passes 0 as the last argument, both for
							// the order id read in handleIntent.
							presenter.confirmArrange(true, orderId, "1");
						}
					}
				});

		this.findViewById(R.id.btn_no_ok).setOnClickListener(
                new ClickListener(this.pageName, "disAccept") {

					@Override
					public void onViewClick(View v) {
						presenter.confirmArrange(true, orderId, "0");
					}
				});
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Without extras both values stay null, so the load in initData runs with a null order id.
		if (intent != null && intent.getExtras() != null) {
            this.orderId = intent.getExtras().getString("order_id");
            this.foremanName = intent.getStringExtra("foreman_name");
		}
		if (!StringUtils3.isEmpty(foremanName)) {
			foremanInitial = foremanName.trim().charAt(0);
		} else {
			foremanInitial = ' ';
		}
	}

	@Override
	public void initData() {
		LoadingCallback callback = new LoadingCallback(loadingLayout) {
			@Override
			public void onRefresh(boolean isRefresh) {

			}

			@Override
			public boolean isRefreshEnabled() {
				return false;
			}
        };
        // The presenter exists only from here on; the toggle and accept handlers check it for null
        // before use.
        this.presenter = new ArrangePresenterImpl(this.pageName, callback, this);

		presenter.loadArrange(true, orderId, "1");
	}

	@Override
	public void onModifiedArrangeLoaded(boolean isSuccess, EnginArrange enginInfo, int total,
			Calendar mCalendarFirst, Calendar mCalendarLast) {
		arrangeInfoText.setVisibility(View.VISIBLE);// 显示排期信息
        // Reset on every load, so a missing add_time gives the undated sentence rather than a
        // stale date.
        this.modifiedDateText = "";
		if (enginInfo != null && !StringUtils3.isEmpty(enginInfo.getAdd_time())) {
            this.modifiedDateText = DateUtil.formatTimestamp(enginInfo.getAdd_time(), "yyyy年MM月dd日");
		}
        if (StringUtils3.isEmpty(modifiedDateText)) {
			arrangeInfoText.setText(foremanInitial + "工长修改了工程排期");
		} else {
            this.arrangeInfoText.setText(this.foremanInitial + "工长于" + this.modifiedDateText + "修改了工程排期");
		}
        // Created lazily and shared by both load callbacks and their click listeners; it parses
        // start_date as year-month-day.
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
        // Each schedule item becomes one ColorAndTextInfo whose text and circle take the node
        // color and whose time text is white; every month view gets the same list.
        List<Arrange> arranges = enginInfo.getList();
		List<ColorAndTextInfo> list = new ArrayList<ColorAndTextInfo>();
		for (int i = 0; i < arranges.size(); i++) {
			ColorAndTextInfo colorAndTextInfo = new ColorAndTextInfo();
			Arrange info = arranges.get(i);
			String color = "#ffffff";
			if (info != null && !StringUtils3.isEmpty(info.getNode_id())) {
				color = getColorForNodeId(info.getNode_id());
			}
			colorAndTextInfo.setTextColor(color);
			colorAndTextInfo.setCircleColor(color);
			colorAndTextInfo.setName(info.getSname());
			colorAndTextInfo.setTimeColor("#ffffff");
			colorAndTextInfo.setStart(info.getStart());
			colorAndTextInfo.setEnd(info.getEnd());
			list.add(colorAndTextInfo);
		}
        // Appends total month views. The first opens on start_date itself; view i opens on day 1
        // of start_date's month plus i. With a start on the 15th and total 3, that gives the 15th,
        // then day 1 of each of the next two months.
        for (int i = 0; i < total; i++) {
			try {
                this.calendarView = new CalendarView(this, true);
                this.calendarView.setInfos(list);
                if (i == 0) {
                    this.calendarView.setCalendarData(this.dateFormat.parse(enginInfo.getStart_date()));
				} else {
					Calendar calendar = Calendar.getInstance();
                    calendar.setTime(this.dateFormat.parse(enginInfo.getStart_date()));
					calendar.add(Calendar.MONTH, i);
					// Day 1 is set after the month shift, so a start on the 31st still lands on
					// the first of the later month and not on a clamped last day.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
                    this.calendarView.setCalendarData(calendar.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
            // Single selection is set, so the listener below takes its else branch and toasts only
            // the end date.
            this.calendarView.setSelectMore(false);
            this.calendarView
					.setOnItemClickListener(new CalendarView.OnDateClickListener() {
						@Override
						public void onDateSelected(Date date, Date start,
								Date end) {
							// No toast appears while Constants.currentMode equals silentMode. The
							// isSelectMore check reads the calendarView field, which by then holds
							// the last view built in the loop.
							if (!Constants.currentMode
									.equals(Constants.silentMode)) {
                                if (EnginArrangeDateActivity.this.calendarView
										.isSelectMore()) {
                                    EnginArrangeDateActivity.this
											.showToast(dateFormat.format(date)
                                                    + "到"
                                                    + dateFormat.format(start));
								} else {
                                    EnginArrangeDateActivity.this.showToast(dateFormat.format(end));
								}
							}
						}
					});
            this.calendarContainer.addView(calendarView);
		}
	}

	/**
	 * Maps node ids 1 to 5 to fixed colors and anything else to white; for example 3 gives #00c367
	 * and 6 gives #ffffff.
	 */
	public String getColorForNodeId(String nodeId) {
		String color = "#ffffff";
		if (!StringUtils3.isEmpty(nodeId)) {
			if (nodeId.equals("1")) {
				color = "#ffa300";
			} else if (nodeId.equals("2")) {
				color = "#3cbcff";
			} else if (nodeId.equals("3")) {
				color = "#00c367";
			} else if (nodeId.equals("4")) {
				color = "#fc7073";
			} else if (nodeId.equals("5")) {
				color = "#ff6c38";
			}
		}
		return color;
	}

	@Override
	public void onProvidedArrangeLoaded(boolean isSuccess, EnginArrange enginInfo, int total,
			Calendar mCalendarFirst, Calendar mCalendarLast) {
        // Same steps as onModifiedArrangeLoaded with 提供 wording and providedDateText, but its
        // click listener toasts without the silent-mode check.
        this.arrangeInfoText.setVisibility(View.VISIBLE);// 显示排期信息
        this.providedDateText = "";
		if (enginInfo != null && !StringUtils3.isEmpty(enginInfo.getAdd_time())) {
            this.providedDateText = DateUtil.formatTimestamp(enginInfo.getAdd_time(), "yyyy年MM月dd日");
		}
        if (StringUtils3.isEmpty(providedDateText)) {
			arrangeInfoText.setText(foremanInitial + "工长提供了工程排期");
		} else {
            this.arrangeInfoText.setText(this.foremanInitial + "工长于" + this.providedDateText + "提供了工程排期");
		}
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
        List<Arrange> arranges = enginInfo.getList();
		List<ColorAndTextInfo> list = new ArrayList<ColorAndTextInfo>();
		for (int i = 0; i < arranges.size(); i++) {
			ColorAndTextInfo colorAndTextInfo = new ColorAndTextInfo();
			Arrange info = arranges.get(i);
			String color = "#ffffff";
			if (info != null && !StringUtils3.isEmpty(info.getNode_id())) {
				color = getColorForNodeId(info.getNode_id());
			}
			colorAndTextInfo.setTextColor(color);
			colorAndTextInfo.setCircleColor(color);
			colorAndTextInfo.setName(info.getSname());
			colorAndTextInfo.setTimeColor("#ffffff");
			colorAndTextInfo.setStart(info.getStart());
			colorAndTextInfo.setEnd(info.getEnd());
			list.add(colorAndTextInfo);
		}
        for (int i = 0; i < total; i++) {
			try {
                this.calendarView = new CalendarView(this, true);
                this.calendarView.setInfos(list);
                if (i == 0) {
                    this.calendarView.setCalendarData(this.dateFormat.parse(enginInfo.getStart_date()));
				} else {
					Calendar calendar = Calendar.getInstance();
                    calendar.setTime(this.dateFormat.parse(enginInfo.getStart_date()));
					calendar.add(Calendar.MONTH, i);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
                    this.calendarView.setCalendarData(calendar.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
            this.calendarView.setSelectMore(false);
            this.calendarView
					.setOnItemClickListener(new CalendarView.OnDateClickListener() {
						@Override
						public void onDateSelected(Date date, Date start,
								Date end) {
                            if (EnginArrangeDateActivity.this.calendarView
									.isSelectMore()) {
                                EnginArrangeDateActivity.this
										.showToast(dateFormat.format(date)
                                                + "到"
                                                + dateFormat.format(start));
							} else {
                                EnginArrangeDateActivity.this.showToast(dateFormat.format(end));
							}
						}
					});
            this.calendarContainer.addView(calendarView);
		}
	}

	@Override
	public void onConfirmSuccess(boolean isSuccess) {
        // Both refresh broadcasts go out before finish, so the order list and detail screens
        // update after an answer.
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");// 刷新我的订单
		BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");// 刷新订单详情
		finish();
	}

	@Override
	public void onFailure(boolean isSuccess, String message) {
        this.showToast(message);
	}

	@Override
	public void onEmptyArrange(boolean isSuccess) {
		// With no schedule, the info line is hidden and a single calendar for the current date
		// replaces whatever was shown.
		this.arrangeInfoText.setVisibility(View.GONE);// 隐藏排期信息
		calendarContainer.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        this.calendarView = new CalendarView(this, true);
        this.calendarView.setCalendarData(calendar.getTime());
        this.calendarContainer.addView(calendarView);
	}
}
