/*
 * Shows the engineering standard projects cached on the device and lets the user start an order
 * booking for one foreman. setupViews parses the JSON array stored under the StandardProject cache
 * key and gives it to the adapter. The submit bar sends foremanId, taken from the intent, on to
 * the booking page.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.solution.StandardProject;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.PageNavigator;
import unnamed.CacheUtils;
import unnamed.ClickListener;
import unnamed.StandardProjectAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ForemanStandardListActivity extends CopyOfBaseActivity {

	private LinearLayout submitLayout;
	private ListView listView;
	private List<StandardProject> projects;
	private StandardProjectAdapter adapter;
	private CommonActionBar actionBar;
	private String foremanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foreman_standard_list);
		setupActionBar();
		setupViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_standard_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// The foreman id is kept only so that submit can send it with the booking.
		foremanId = getIntent().getExtras().getString("foreman_id");
	}

	private void setupActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle("工程标准");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new ClickListener(pageName, "back") {
					@Override
					public void onClicked(View v) {
						finish();
					}
				});
	}

	private void setupViews() {
		submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
		listView = (ListView) findViewById(R.id.x_list_view);
		// The projects come from the locally cached string, which fastjson parses into
		// StandardProject objects; no request is made here.
		projects = JSON.parseArray(
				CacheUtils.getString(ForemanStandardListActivity.this, "StandardProject"),
				StandardProject.class);
		// Image loading is paused while the list scrolls and while it flings.
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		adapter = new StandardProjectAdapter(this);
		adapter.setItems(projects);
		listView.setAdapter(adapter);
		submitLayout.setOnClickListener(new ClickListener(pageName, "submit") {
			@Override
			public void onClicked(View v) {
				submit();
			}
		});
	}

	private void submit() {
		Bundle bundle = new Bundle();
		// foremanId goes under order_company_id, with app_showcase_list as the order source.
		bundle.putString("order_company_id", foremanId);
		bundle.putString("order_source_name",
				"app_showcase_list");
		PageNavigator.startOrderBooking(ForemanStandardListActivity.this, 
				bundle, false);
	}
}
