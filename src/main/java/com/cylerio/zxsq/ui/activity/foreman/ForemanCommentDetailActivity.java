/*
 * Shows an owner's evaluations for one order in a pull-to-refresh list, with a header that sums up
 * the house. parseIntent stores the order and house details from the launching intent's extras,
 * setupViews wires the action bar, reload button and list, and loadData requests evaluations by
 * order number and fills the adapter. The first successful reply with a non-null bean makes
 * createHeaderView inflate the header, and each later success rewrites its address and summary
 * text from the stored fields. Tapping the header opens the construction detail page for the
 * stored showcase and foreman.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.solution.OwnersEvaluationItem;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;

import unnamed.ClickListener;
import unnamed.EvaluationRequest;
import unnamed.HttpCallback;
import unnamed.SolutionCommentAdapter;
import unnamed.StringUtils3;

public class ForemanCommentDetailActivity extends CopyOfBaseActivity {

	private XListView listView;
	private SolutionCommentAdapter adapter;
	
	private View headerView;
	
	private TextView addressView;
	private TextView solutionDetailView;
	
	/**
	 * The only value loadData sends with the evaluation request.
	 */
	private String orderNo;
	
	/**
	 * housingName through renovationBudget fill the header text, showcaseId and foremanId fill the
	 * header's click extras, and mobile fills the title.
	 */
	private String housingName;
	private String area;
	private String style;
	private String houseType;
	private String renovationBudget;
	private String showcaseId;
	private String foremanId;
	private String mobile;
	
	private DataLoadingLayout loadingLayout;
	
	private RelativeLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_comment_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		orderNo = getIntent().getExtras().getString("order_no");
		housingName = getIntent().getExtras().getString("housing_name");
		area = getIntent().getExtras().getString("area");
		style = getIntent().getExtras().getString("style");
		houseType = getIntent().getExtras().getString("house_type");
		renovationBudget = getIntent().getExtras().getString("renovation_budget");
		showcaseId = getIntent().getExtras().getString("showcase_id");
		foremanId = getIntent().getExtras().getString("foreman_id");
		mobile = getIntent().getExtras().getString("mobile");
	}

	private void setupViews() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);
		loadingLayout
				.setOnReloadClickListener(new ClickListener(pageName, "reload") {
					@Override
					public void onClicked(View v) {
						loadData();
					}
				});

		CommonActionBar bar = (CommonActionBar) findViewById(R.id.common_action_bar);
		// The title is built from mobile, so it shows whatever parseIntent stored.
		bar.setActionBarTitle(mobile + "业主的评价");
		bar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new ClickListener(pageName, "back") {
					@Override
					public void onClicked(View v) {
						finish();
					}
				});

		listView = (XListView) findViewById(R.id.xlist);
		listView.setPullRefreshEnable(true);
		// Only refresh is enabled, and onLoadMore is empty, because each load replaces the whole
		// list with a single request.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadMoreEnable(false);
		listView.setAutoRefreshEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onLoadMore() {

			}

			@Override
			public void onRefresh() {
				loadData();
			}
		});
		adapter = new SolutionCommentAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Called from the reload button and from pull-to-refresh, and each call builds a new request
	 * for orderNo.
	 */
	protected void loadData() {
		EvaluationRequest request = new EvaluationRequest(this, orderNo);
		request.setCallback(new HttpCallback<OwnersEvaluationItem>() {

			@Override
			public void onStart() {
				super.onStart();
				// The full-screen loading state appears only while the list is empty; once rows
				// are shown, the list's refresh indicator is the only feedback.
				if (adapter.getCount() == 0) {
					loadingLayout.showDataLoading();
				}
			}

			@Override
			public void onSuccess(OwnersEvaluationItem bean) {
				// The headerView check adds the header at most once, however many refreshes
				// succeed, and a null bean never creates it.
				if(bean != null && headerView == null){
					headerView = createHeaderView();
					listView.addHeaderView(headerView);
				}
				loadingLayout.showDataLoadSuccess();
				if (bean != null && bean.getItems() != null
						&& bean.getItems().size() > 0) {
					adapter.setItems(bean.getItems());
				} else {
					// An empty reply keeps any rows already on screen; only an empty adapter is
					// given an explicit empty list.
					if (adapter.getCount() == 0) {
						ArrayList list = new ArrayList<>();
						adapter.setItems(list);
					}
				}
				// Skipped until the header has been created, since addressView exists only once
				// the header has been created.
				if (headerView == null) {
					return;
				}
				if(!StringUtils3.isEmpty(housingName)){
					addressView.setText(housingName);
				}else{
					addressView.setVisibility(View.INVISIBLE);
				}
				// Joins the non-empty parts with " | " in the order area, house type, style,
				// budget. For example, area "90" and style "modern" with no type or budget give
				// "90㎡ | modern | 2.0万".
				String solutionInfo = "";
				if(!StringUtils3.isEmpty(area)){
					solutionInfo = area + "㎡";
				}
				if(!StringUtils3.isEmpty(houseType)){
					if(!StringUtils3.isEmpty(solutionInfo)){
						solutionInfo += " | ";
					}
					solutionInfo += houseType;
				}
				if(!StringUtils3.isEmpty(style)){
					if(!StringUtils3.isEmpty(solutionInfo)){
						solutionInfo += " | ";
					}
					solutionInfo += style;
				}
				if(!StringUtils3.isEmpty(renovationBudget)){
					if(!StringUtils3.isEmpty(solutionInfo)){
						solutionInfo += " | ";
					}
					// The budget string is divided by 1,000,000 and raised to at least 2. For
					// example, "3500000" gives 3.5, and "1500000" gives 1.5, which becomes 2.0. A
					// non-numeric string makes Float.valueOf throw NumberFormatException.
					float budget = Float.valueOf(renovationBudget)/1000000;
					if(budget < 2){
						budget = 2;
					}
					solutionInfo += budget + "万";
				}else{
					if(!StringUtils3.isEmpty(solutionInfo)){
						solutionInfo += " | ";
					}
					// With no budget the floor value is shown, so the summary always ends with a
					// budget part.
					solutionInfo += "2.0万";
				}
				solutionDetailView.setText(solutionInfo);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull-to-refresh indicator once the request finishes.
				listView.stopRefresh();
			}

			@Override
			public void onFailure(int code, String reason) {
				// With rows already shown, a failure only shows a toast and leaves the list as it
				// is; otherwise the loading layout shows the failure, and its reload button calls
				// loadData again.
				if (adapter.getCount() > 0) {
					showToast(reason);
				} else {
					loadingLayout.showDataLoadFailed(reason);
				}
			}
		});
		request.execute();
	}

	/**
	 * Also assigns addressView and solutionDetailView, which onSuccess needs before it can fill
	 * the header.
	 */
	protected View createHeaderView() {
		View view = View.inflate(this, R.layout.activity_foreman_comment_detail_header, null);
		addressView = (TextView) view.findViewById(R.id.comment_detail_address);
		solutionDetailView = (TextView) view.findViewById(R.id.tv_item_solution_detail);
		headerLayout = (RelativeLayout) view.findViewById(R.id.rl_site_header);
		headerLayout.setOnClickListener(new ClickListener(pageName, "back") {
			@Override
			public void onClicked(View v) {
				// Opens the construction detail page and passes foremanId under the
				// order_company_id key.
				Intent intent = new Intent(ForemanCommentDetailActivity.this, ConstructionDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("showcase_id", showcaseId);
				bundle.putString("order_company_id", foremanId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return view;
	}
}
