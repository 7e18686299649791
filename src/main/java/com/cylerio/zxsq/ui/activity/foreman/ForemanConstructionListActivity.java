/*
 * Lists one foreman's construction sites and opens a site's detail page when it is tapped. The
 * activity is the view for ConstructPresenter: both the list's refresh and the reload button call
 * loadConstructs with foremanId, and the presenter hands results back through showConstructs. The
 * LoadingCallback given to the presenter is built over the loading layout, stops the refresh or
 * load-more indicator as it is told, and reports whether the adapter is empty.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.foreman.NewConstructs;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.PageNavigator;
import unnamed.ClickListener;
import unnamed.ConstructAdapter;
import unnamed.ConstructListView;
import unnamed.ConstructPresenter;
import unnamed.TrackedItemClickListener;
import unnamed.LoadingCallback;

public class ForemanConstructionListActivity extends CopyOfBaseActivity implements
		ConstructListView {

	private String foremanId;
	private int pageNo = 1;

	private CommonActionBar actionBar;
	private XListView listView;
	private ConstructAdapter adapter;
	private DataLoadingLayout loadingLayout;

	private ConstructPresenter presenter;
	/**
	 * Its two overrides tie the presenter's loading callbacks to this screen's list widget and
	 * adapter.
	 */
	private LoadingCallback pageHelper;
	
	private NearbySearchHouse nearbyHouse;

	@Override
	public void initPresenter() {
		pageHelper = new LoadingCallback(loadingLayout) {

			@Override
			public void onLoadComplete(boolean isRefresh) {
				// isRefresh chooses the indicator to stop: true stops pull-to-refresh, false stops
				// load-more.
				if (isRefresh) {
					listView.stopRefresh();
				} else {
					listView.stopLoadMore();
				}
			}

			@Override
			public boolean isListEmpty() {
				return adapter.getCount() == 0;
			}
		};
		presenter = new ConstructPresenter(pageName, this, pageHelper);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_construction_list;
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null) {
			// A missing foreman_id becomes "" rather than null.
			foremanId = intent.getExtras().getString("foreman_id", "");
			nearbyHouse = (NearbySearchHouse) getIntent().getExtras().getSerializable("nearby_house");
		}
	}

	@Override
	public void initView() {
		initActionBar();
		initViews();
	}

	@Override
	public void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle("全部施工现场");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new ClickListener(pageName, "onback") {
					@Override
					public void onClicked(View v) {
						finish();
					}
				});
	}

	@Override
	public void initViews() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);
		loadingLayout
				.setOnReloadClickListener(new ClickListener(pageName, "reload") {
					@Override
					public void onClicked(View v) {
						// Reload repeats a refresh-style load (true) for the same foreman.
						presenter.loadConstructs(true, foremanId);
					}
				});

		listView = (XListView) findViewById(R.id.xlist);
		listView.setOnItemClickListener(new TrackedItemClickListener(
				pageName, "constructListClick") {
			@Override
			public void onItemClicked(AdapterView<?> parent, View view,
					int position, long id) {
				NewConstructs model = (NewConstructs) parent
						.getAdapter().getItem(position);
				// A null item ends the click without navigating.
				if (model == null)
					return;
				Bundle bundle = new Bundle();
				bundle.putString("showcase_id", model.getShowcase_id());
				// The detail page is opened with Is_max "0" and outside the order process, and it
				// carries the nearby house from this page's intent.
				bundle.putString("Is_max", "0");
				bundle.putBoolean("IsOrderProcrss", false);
				bundle.putSerializable("nearby_house", nearbyHouse);
				PageNavigator.startActivity(ForemanConstructionListActivity.this, ConstructionDetailActivity.class,  bundle, false);
			}
		});
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadMoreEnable(false);
		listView.setAutoRefreshEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onLoadMore() {
				pageNo++;
				presenter.loadConstructs(false, foremanId);
			}

			@Override
			public void onRefresh() {
				pageNo = 1;
				presenter.loadConstructs(true, foremanId);
			}
		});
		adapter = new ConstructAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void showConstructs(List<NewConstructs> list) {
		// Replaces the rows rather than appending, so each list delivered is the whole content.
		adapter.setItems(list);
	}
}
