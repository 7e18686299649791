/*
 * Runs as a bottom-anchored, full-width window for picking an appointment day and hour, and
 * returns them as one string under "time" with RESULT_OK. getDateList and getTimeDataList fill the
 * timeList and dateList fields, which the grid click handlers then update. Each handler clears
 * every check, checks the clicked item, refreshes its adapter and remembers the selection. The
 * submit button works only once both a date and a time are chosen.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectDate;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectTime;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ClickListener;
import unnamed.DateUtil;
import unnamed.OrderSelectDateAdapter;
import unnamed.OrderSelectTimeAdapter;

/**
 * 选择预约时间
 */

public class SelectDateActivity extends CopyOfBaseActivity {
	private Button submit;
	private GridView gdvDate, gdvTime;
	private OrderSelectDateAdapter dateAdapter;
	private OrderSelectTimeAdapter timeAdapter;

	private List<OrderSelectTime> timeList;
	private List<OrderSelectDate> dateList;
	private OrderSelectTime selectTime;
	private OrderSelectDate selectDate;

	/**
	 * Eleven hourly slots from 08:00 to 18:00; each becomes one cell of the time grid.
	 */
	private String[] times = { "08:00", "09:00", "10:00", "11:00", "12:00",
			"13:00", "14:00", "15:00", "16:00", "17:00", "18:00" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes this activity's own window to full width and content height at the bottom, so it
		// looks like a bottom sheet.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
		setupViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_select_date;
	}


	private void setupViews() {
		gdvDate = (GridView) findViewById(R.id.gdv_date);
		gdvTime = (GridView) findViewById(R.id.gdv_time);
		submit = (Button) findViewById(R.id.btn_submit);
		dateAdapter = new OrderSelectDateAdapter(this);
		timeAdapter = new OrderSelectTimeAdapter(this);
		gdvDate.setAdapter(dateAdapter);
		gdvTime.setAdapter(timeAdapter);

		dateAdapter.setItems(getDateList());
		timeAdapter.setItems(getTimeDataList());

		gdvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clearTimeChecks();
				timeList.get(position).setCheck(true);
				// Re-setting the same list makes the adapter redraw, so only the clicked cell
				// shows as checked.
				timeAdapter.setItems(timeList);
				selectTime = timeList.get(position);
			}
		});

		gdvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clearDateChecks();
				dateList.get(position).setCheck(true);
				dateAdapter.setItems(dateList);
				selectDate = dateList.get(position);
			}
		});

		submit.setOnClickListener(new ClickListener(pageName,
				"backPreActivity") {
			@Override
			public void onViewClick(View v) {
				selectDateTime();
			}
		});

	}

	/**
	 * 获取日期
	 */
	private List<OrderSelectDate> getDateList() {
		List<OrderSelectDate> list = new ArrayList<OrderSelectDate>();
		boolean hasDown = false;
		OrderSelectDate mOrderSelectDate;
		for (int i = 0; i < 7; i++) {
			mOrderSelectDate = new OrderSelectDate();
			mOrderSelectDate.setCheck(false);
			// The hasDown flag is read before it is updated in the same pass, so the Sunday entry
			// itself gets false and only later entries get true. For example, if tomorrow is
			// Friday, the Sunday at i=2 sets the flag, and entries i=3 to 6 get hasDown true. The
			// i=0 entry is never checked for Sunday.
			if (hasDown) {
				mOrderSelectDate.setHasDown(true);
			} else {
				mOrderSelectDate.setHasDown(false);
			}
			if (i == 0) {
				mOrderSelectDate.setContent("明天");
			} else {
				if (DateUtil
						.getChineseWeekday(DateUtil.addDaysFormatted(DateUtil.getToday(),
								"yyyy-MM-dd", i + 1))
						.equals("周日")) {
					hasDown = true;
				}
				mOrderSelectDate.setContent(DateUtil.getChineseWeekday(DateUtil.addDaysFormatted(
						DateUtil.getToday(), "yyyy-MM-dd", i + 1)));
			}
			// Each entry keeps two forms of its date: MM/dd for display and yyyy-MM-dd, which is
			// the value later returned.
			mOrderSelectDate.setDate(DateUtil.addDaysFormatted(
					DateUtil.getToday(), "MM/dd", i + 1));

			mOrderSelectDate.setTime(DateUtil.addDaysFormatted(
					DateUtil.getToday(), "yyyy-MM-dd", i + 1));

			list.add(mOrderSelectDate);
		}
		dateList = list;
		return list;
	}

	/**
	 * 获取时间
	 */
	private List<OrderSelectTime> getTimeDataList() {
		List<OrderSelectTime> list = new ArrayList<OrderSelectTime>();
		OrderSelectTime mOrderSelectTime;
		for (int i = 0; i < times.length; i++) {
			mOrderSelectTime = new OrderSelectTime();
			mOrderSelectTime.setTime(times[i]);
			list.add(mOrderSelectTime);
		}
		Logger.logDebug("list:"+list.size());
		timeList = list;
		return list;
	}

	/**
	 * 清空已选时间
	 */
	private void clearTimeChecks() {
		for (OrderSelectTime mTime : timeList) {
			mTime.setCheck(false);
		}
	}

	/**
	 * 清空已选日期
	 */
	private void clearDateChecks() {
		for (OrderSelectDate mDate : dateList) {
			mDate.setCheck(false);
		}
	}

	/**
	 * 选择时间
	 */
	private void selectDateTime() {
		if(selectDate==null){
			showToastMsg("请选择日期");
			return;
		}else if(selectTime==null){
			showToastMsg("请选择时间");
			return;
		}else{
			String time=selectDate.getTime()+" "+selectTime.getTime();
		  Logger.logDebug("==time:"+time);
			Bundle bundle =new Bundle();
			bundle.putString("time", time);
			PageNavigator.setResultAndFinish(this, Activity.RESULT_OK, bundle);
		}
	}

}
