/*
 * Shows the delay change order for one construction stage. onCreate asks DelayChangePresenter for
 * the orders of the stage_id extra, and the loading layout's reload button repeats that request.
 * showDelayChanges renders only the first order returned, as its day count with a 天 suffix and its
 * cause.
 */
package com.cylerio.zxsq.ui.activity.nsupervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.order.NewDeylayChangeOrder;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.DelayChangePresenter;
import unnamed.DelayChangeView;
import unnamed.LoadingController;

public class DelayOrderActivity extends CopyOfBaseActivity implements DelayChangeView {
	private TextView dayNumText;
	private TextView delayDateText;
	private TextView delayCaseText;
	private DataLoadingLayout loadingLayout; //异步加载视图
	private String stageId;
	private List<HashMap<String, String>> delayList = new ArrayList<HashMap<String, String>>();
	private LoadingController loadCallback; //异步加载回调
	private DelayChangePresenter delayPresenter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_delay_order;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageFlags = 200142;
		// Relies on delayPresenter from initListener and on stageId, which this class's
		// parseIntent reads from stage_id.
		delayPresenter.loadDelayChange(true, stageId);
	}
	
	@Override
	public void initListener() {
		loadCallback = new LoadingController(loadingLayout){
			@Override
			public void onLoadingChanged(boolean isLoading) {}

			@Override
			public boolean hasData() {
				// Always reports no data, so each load runs as if the screen were empty.
				return false;
			}
		};
		delayPresenter = new DelayChangePresenter(pageName,this,loadCallback);
	}
	@Override
	public void parseIntent(Intent intent) {
		if(intent!=null){
			stageId = intent.getStringExtra("stage_id");
		}
	}

	private CommonActionBar actionBar;
	@Override
	public void initView() {
		actionBar = (CommonActionBar) findViewById(R.id.cab_top);
		actionBar.setActionBarTitle("延期变更单");
		actionBar.setLeftImgBtnWithListener(
				R.drawable.global_back_selector, new BaseClickListener(pageName,
						"onback") {

					@Override
					public void handleClick(View v) {
						finish();
					}
				});
	}
	@Override
	public void initData() {
		dayNumText = (TextView) findViewById(R.id.tv_day_num);
		delayDateText = (TextView) findViewById(R.id.tv_delay_date);
		delayCaseText = (TextView) findViewById(R.id.tv_delay_case);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.dll_content);
		loadingLayout.setOnReloadClickListener(new BaseClickListener(
				pageName, "reload") {
			@Override
			public void handleClick(View v) {
				// Repeats the first request with the refresh flag set.
				delayPresenter.loadDelayChange(true, stageId);
			}
		});
	}

	@Override
	public void showDelayChanges(boolean isRefresh,
			List<NewDeylayChangeOrder> delayChangeOrders) {
		
		// A null or empty list, or a null first element, clears both texts so that no values from
		// an earlier load remain. Orders after the first are ignored; for example, a first order
		// of 3 days shows "3天".
		if(delayChangeOrders!=null && delayChangeOrders.size()>0 && delayChangeOrders.get(0)!=null){
			dayNumText.setText(delayChangeOrders.get(0).getDays()+"天");
			delayCaseText.setText(delayChangeOrders.get(0).getCause());
		}else{
			dayNumText.setText("");
			delayCaseText.setText("");
		}
	}
	
}
