/*
 * Shows a foreman's owner interactions in a paged list, with a booking button whose action depends
 * on whether the foreman's schedule is full. parseIntent stores the foreman id, the order-process
 * flag, the foreman detail bean and a nearby house. initView reads isMax from that bean, styles
 * the two buttons, wires the list and loads the first page. The submit button does one of three
 * things: it hands the foreman back to an ongoing order through a broadcast, sends the user to the
 * foreman list, or opens order booking. loadInteracts pages through the interactions with a page
 * counter and turns off load-more once totalNum items are shown.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.http.bean.foreman.ForemanInteractBean;
import com.cylerio.zxsq.http.bean.foreman.ForemanListInteractBean;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.ClickListener;
import unnamed.CommonDialog;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanInteractAdapter;
import unnamed.ForemanInteractRequest;
import unnamed.HttpCallback;
import unnamed.TrackedItemClickListener;
import unnamed.BroadcastHelper;
import unnamed.DisplayUtils;
import unnamed.ServerConfig;
import unnamed.StringUtils3;
import unnamed.PageNavigator2;
import unnamed.UserInfoHelper;

import unnamed.AppUtils;
public class ForemanInteractActivity extends CopyOfBaseActivity {

	private RelativeLayout orderLayout;
	private CommonActionBar actionBar;
	private XListView listView;
	private ForemanInteractAdapter adapter;
	private DataLoadingLayout loadingLayout;

	private String foremanId;
	private boolean isOrderProcess;

	/**
	 * initView and updateAppointButtons read its foremanBaseInfo directly, so it must be present
	 * under foreman_new_details before initView runs.
	 */
	private ForemanDetailBean foremanDetail;
	private TextView appointView;
	private TextView submitView;
	/**
	 * A new bundle is created on each submit click before either branch runs, so finishOrder,
	 * which is reached only from those click paths, always finds it set.
	 */
	private Bundle orderBundle;
	/**
	 * Copied from foremanDetail in initView; "1" marks a full schedule.
	 */
	private String isMax;
	// The last page loaded; a refresh asks for page 1, load more for the one after it.
	private int page;
	
	private NearbySearchHouse nearbyHouse;

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_interact;
	}

	@Override
	public void initWidget() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new ClickListener(pageName, "back") {
					@Override
					public void onClicked(View v) {
						finish();
					}
				});
		actionBar.setActionBarTitle("全部业主互动");

	}

	@Override
	public void initView() {
		listView = (XListView) findViewById(R.id.mXlistview);
		orderLayout = (RelativeLayout) findViewById(R.id.order_foreman);
		orderLayout.setVisibility(View.GONE);
		appointView = (TextView) findViewById(R.id.tv_yuyue);
		submitView = (TextView) findViewById(R.id.tv_submit_yuyue);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
		// Must be read before updateAppointButtons runs and before the click handler branches on
		// "1".
		isMax = foremanDetail.foremanBaseInfo.isMax;
		updateAppointButtons();

		submitView.setOnClickListener(new ClickListener(pageName, "appointClick") {
			@Override
			public void onClicked(View v) {
				orderBundle = new Bundle();
				AppUtils.buildJsonObject(
						new String[] { "addsource" },
						new String[] { ServerConfig
								.getSource("app_gongzhang_detail",
										pageTag) });
				// In the order process the button either shows the full-schedule dialog or goes to
				// the foreman list; outside it, orderForeman decides.
				if (isOrderProcess) {
					// The null check comes after initView has already read foremanDetail, so it
					// only guards the isOrderProcess path against empty id or isMax.
					if (foremanDetail == null
							|| StringUtils3
									.isEmpty(foremanDetail.foremanBaseInfo.foremanId)
							|| StringUtils3
									.isEmpty(foremanDetail.foremanBaseInfo.isMax)) {
						return;
					}
					String avatarImg = foremanDetail.foremanBaseInfo.avatarImg;
					String fId = foremanDetail.foremanBaseInfo.foremanId;
					String realName = foremanDetail.foremanBaseInfo.realName;
					// 处理空数据
					if (StringUtils3.isEmpty(avatarImg)) {
						avatarImg = "";
					}
					// An empty foreman id is sent as "0", not as an empty string.
					if (StringUtils3.isEmpty(fId)) {
						fId = "0";
					}
					// An empty realName is sent on as "".
					if (StringUtils3.isEmpty(realName)) {
						realName = "";
					}

					ForemanToOrder foreman = new ForemanToOrder();
					foreman.setAvatar_img(avatarImg);
					foreman.setForeman_id(fId);
					foreman.setReal_name(realName);
					// The foreman travels in orderBundle, which finishOrder broadcasts if the user
					// confirms the dialog.
					orderBundle.putSerializable("foreman", foreman);
					if (foremanDetail.foremanBaseInfo.isMax.equals("1")) {
						// 档期已满时预约
						showAppointDialog(orderBundle);

					} else {
						// 预约其他施工专家的可用工长
						PageNavigator.startActivity(ForemanInteractActivity.this,
								ForemanListActivity.class);
						// Finishing leaves the foreman list in place of this page.
						finish();
					}
				} else {
					orderForeman();
				}
			}
		});
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadMoreEnable(true);
		listView.setAutoRefreshEnable(true);
		adapter = new ForemanInteractAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TrackedItemClickListener(pageName, "interactitem") {
					@Override
					public void onItemClicked(AdapterView<?> parent,
							View view, int position, long id) {
						ForemanInteractBean item = (ForemanInteractBean) parent
								.getAdapter().getItem(position);
						if (item != null) {
							openInteractDetail(ForemanInteractActivity.this,
									item);
						}
					}
				});
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onLoadMore() {
				loadInteracts(AppConstants.XListRefreshType.ON_LOAD_MORE);
			}

			@Override
			public void onRefresh() {
				loadInteracts(AppConstants.XListRefreshType.ON_PULL_REFRESH);
			}
		});
		loadInteracts(AppConstants.XListRefreshType.ON_PULL_REFRESH);
	}
	
	private void orderForeman() {
		// isMax is read once in initView and is not refreshed later.
		if (isMax.equals("1")) {
			// 档期已满时预约
			finishOrder();
		} else {
			// Unlike the order-process path, this bundle also carries the rank level, the nearby
			// house and the APP_FOREMAN_DETAIL order source.
			Bundle bundle = new Bundle();
			String avatarImg = foremanDetail.foremanBaseInfo.avatarImg;
			String fId = foremanDetail.foremanBaseInfo.foremanId;
			String realName = foremanDetail.foremanBaseInfo.realName;
			// 处理空数据
			if (StringUtils3.isEmpty(avatarImg)) {
				avatarImg = "";
			}
			if (StringUtils3.isEmpty(fId)) {
				fId = "0";
			}
			if (StringUtils3.isEmpty(realName)) {
				realName = "";
			}
			ForemanToOrder foreman = new ForemanToOrder();
			foreman.setAvatar_img(avatarImg);
			foreman.setForeman_id(fId);
			foreman.setReal_name(realName);
			foreman.setRank_level(foremanDetail.foremanBaseInfo.rankLevel);
			bundle.putSerializable("foreman", foreman);
			bundle.putSerializable("nearby_house", nearbyHouse);
			bundle.putString("order_source_name",
					"APP_FOREMAN_DETAIL");
			// Adds the same source name through DeviceInfoHelper, with empty strings for the other
			// three values.
			DeviceInfoHelper.putPushOtherExtras(bundle,
					"APP_FOREMAN_DETAIL", "", "", "");
			PageNavigator.startOrderBooking(ForemanInteractActivity.this,
					bundle, false);
		}
	}

	/**
	 * 打开互动详情
	 */
	public void openInteractDetail(Activity activity, ForemanInteractBean item) {
		PageNavigator2.openHouseShowDetail(activity, item.getId());
	}

	/**
	 * Confirming runs finishOrder with orderBundle; cancelling only closes the dialog and leaves
	 * this page open.
	 */
	private void showAppointDialog(final Bundle bundle) {
		final CommonDialog dialog = CommonDialog.create(ForemanInteractActivity.this);
		dialog.setMessage(R.string.txt_appoint_full_msg_new2);
		dialog.setPositiveButton(R.string.txt_appoint,
				new ClickListener(pageName, "orderother") {
					@Override
					public void onClicked(View v) {
						finishOrder();
					}
				});
		dialog.setNegativeButton(R.string.txt_cancel,
				new ClickListener(pageName, "cancle") {
					@Override
					public void onClicked(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Clears order_company_id before either route. In the order process the bundle goes back
	 * through the action_order_process broadcast and this page closes; otherwise the user is sent
	 * to the foreman list.
	 */
	private void finishOrder() {
		orderBundle.putString("order_company_id", "");
		if (isOrderProcess) {
			BroadcastHelper.sendBroadcastWithExtras(ForemanInteractActivity.this,
					"action_order_process", orderBundle);
			finish();
		} else {
			PageNavigator.startActivity(this, ForemanListActivity.class);
			finish();
		}
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// Without extras every field keeps its default: ids and beans stay null and isOrderProcess
		// stays false.
		if (getIntent().getExtras() != null) {
			foremanId = getIntent().getExtras().getString("foreman_id");
			isOrderProcess = getIntent().getExtras().getBoolean(
					"is_order_process");
			foremanDetail = (ForemanDetailBean) getIntent().getExtras()
					.getSerializable("foreman_new_details");
			nearbyHouse = (NearbySearchHouse) getIntent().getExtras().getSerializable("nearby_house");
		}
	}

	
	/**
	 * For a full schedule ("1"), both buttons get fixed labels and white text, and the submit view
	 * is resized to half the screen width and the parent's full height. Otherwise their labels
	 * come from contentOfficial and buttonOfficial, and null is shown as empty text.
	 */
	private void updateAppointButtons() {
		if (foremanDetail.foremanBaseInfo.isMax.equals("1")) {
			appointView.setText("档期空闲时通知我");
			appointView.setTextSize(18);
			appointView.setBackgroundResource(R.drawable.selector_foreman_ismax_btn);
			appointView.setTextColor(Color.WHITE);
			submitView.setTextColor(Color.WHITE);
			submitView.setText("预约其他工长");
			ViewGroup.LayoutParams lp = submitView.getLayoutParams();
			lp.width = DisplayUtils.getScreenWidth(ForemanInteractActivity.this) / 2;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			submitView.setLayoutParams(lp);
			submitView
					.setBackgroundResource(R.drawable.selector_appointment_btn);
		} else {
			appointView
					.setText(foremanDetail.foremanBaseInfo.contentOfficial == null ? ""
							: foremanDetail.foremanBaseInfo.contentOfficial);
			submitView
					.setText(foremanDetail.foremanBaseInfo.buttonOfficial == null ? ""
							: foremanDetail.foremanBaseInfo.buttonOfficial);
		}

	}

	private void loadInteracts(final AppConstants.XListRefreshType type) {
		// A refresh always asks for page 1 and load-more asks for page + 1. For example, after
		// pages 1 and 2 have loaded, load-more asks for page 3.
		final int nextPage = AppConstants.XListRefreshType.ON_PULL_REFRESH == type ? 1 : page + 1;
		ForemanInteractRequest request = new ForemanInteractRequest(this,
				foremanId, nextPage);
		request.setCallback(pageTag,
				new HttpCallback<ForemanListInteractBean>() {

					@Override
					public void onSuccess(ForemanListInteractBean bean) {
						if (bean != null && bean.getItems() != null
								&& bean.getItems().size() > 0) {
							// page advances only on a non-empty reply, so after an empty or failed
							// load-more the next attempt asks for the same page again.
							page = nextPage;
							// A refresh replaces the rows and load-more appends them.
							if (type.equals(AppConstants.XListRefreshType.ON_PULL_REFRESH)) {
								adapter.setItems(bean.getItems());
							} else {
								adapter.addItems(bean.getItems());
							}
							// Compares the loaded item count with totalNum, so paging stops once
							// every item is shown; a non-numeric totalNum throws.
							if (adapter.getCount() >= Integer
									.parseInt(foremanDetail.foremanCard.totalNum)) {
								listView.setPullLoadEnable(false);
							}
						} else {
							// The empty-state message appears only for an empty refresh while the
							// adapter has no rows; an empty load-more only stops its indicator.
							if (AppConstants.XListRefreshType.ON_PULL_REFRESH == type
									&& adapter.getCount() == 0) {
								loadingLayout.setVisibility(View.VISIBLE);
								loadingLayout.showDataLoadFailed("暂时没有相关内容， 看看别的？");
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the indicator that matches the request type.
						if (AppConstants.XListRefreshType.ON_PULL_REFRESH == type) {
							listView.stopRefresh();
						} else {
							listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(int code, String reason) {
						// A failure only shows a toast, whatever the list holds, and the message
						// is passed through ServerConfig.getErrorMessage first.
						showToast(ServerConfig.getErrorMessage(reason));
					}
				});
		request.execute();
	}
}
