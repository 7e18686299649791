/*
 * Shows one foreman's live construction site: house details and a list of stage images, loaded
 * through ForemanLivingPresenter, which calls back into showLivingInfo. Intent extras supply the
 * live id, the title and the foreman details, and say whether the screen was opened inside an
 * order flow. The two bottom buttons change text and action depending on whether the foreman's
 * schedule is full (isMax equal to "1"). Booking either broadcasts the foreman back to the order
 * flow, opens the booking page, or, when the schedule is full, offers a confirm dialog or a follow
 * request.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.foreman.BasicLivingInfo;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.api.bean.foreman.ForemanLivingConstructionInfo;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.text.DecimalFormat;

import unnamed.ApiManager;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.CommonDialog;
import unnamed.ConstructionStageAdapter;
import unnamed.DeviceInfoHelper;
import unnamed.DisplayUtils;
import unnamed.ForemanLivingPresenter;
import unnamed.ForemanLivingView;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ParamBuilder;

public class ForemanLivingConstructionActivity extends CopyOfBaseActivity
		implements ForemanLivingView {

	private CommonActionBar actionBar;
	private TextView housingNameView;		
	private TextView houseInfoView;		
	private TextView projectTimeView;		
	private XListView stageListView;
	private ConstructionStageAdapter livingAdapter;
	private DataLoadingLayout loadingLayout;

	private RelativeLayout orderLayout;
	private TextView appointOtherButton;	
	private TextView bottomButton;	
	
	/**
	 * Passed unchanged to every presenter load; a missing extra leaves it null.
	 */
	private String liveId;
	private String livingTitle;
	private LoadingController loadingCallback;
	private ForemanLivingPresenter presenter;
	
	
	private ForemanDetailBean foremanDetail;
	/**
	 * When true, booking sends the "action_order_process" broadcast and closes this screen instead
	 * of opening the booking page.
	 */
	private boolean isOrderProcess;
	private String foremanId;	
	/**
	 * When true, submitOrder skips the booking page and goes straight to completeOrder.
	 */
	private boolean appointFull;
	/**
	 * Created fresh on each click of the appoint button and read later by completeOrder, so
	 * completeOrder must only run after such a click.
	 */
	private Bundle orderBundle;
	
	private NearbySearchHouse nearbyHouse;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_live_construction_star;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// With a null intent every field keeps its default: flags false, references null.
		if(intent != null) {
			isOrderProcess = intent.getBooleanExtra("is_order_process", false);
			foremanDetail = (ForemanDetailBean) intent.getSerializableExtra("foreman_new_details");
			foremanId = intent.getStringExtra("foreman_id");
			appointFull = intent.getBooleanExtra("appoint_full", false);
			nearbyHouse = (NearbySearchHouse)intent.getSerializableExtra("nearby_house");
			liveId = intent.getStringExtra("foreman_live_id");
			livingTitle = intent.getStringExtra("foreman_living_title");
		}
	}

	@Override
	public void initView() {
		super.initView();
		actionBar = (CommonActionBar) findViewById(R.id.id_action_bar);
		// Falls back to a fixed title when the intent gives none or an empty one.
		if (!StringUtils3.isEmpty(livingTitle)) {
			actionBar.setActionBarTitle(livingTitle);
		} else {
			actionBar.setActionBarTitle("\u76f4\u64ad\u5de5\u5730");
		}
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new BaseClickListener(pageName, "") {
					@Override
					public void handleClick(View v) {
						finish();
					}
				});
	}
	
	@Override
	public void initData() {
		super.initData();
		housingNameView = (TextView)findViewById(R.id.tv_housing_name);
		houseInfoView = (TextView)findViewById(R.id.tv_house_info);
		projectTimeView = (TextView)findViewById(R.id.tv_project_time);
		stageListView = (XListView)findViewById(R.id.lv_stage_info);
		orderLayout = (RelativeLayout) findViewById(R.id.order_foreman);
		appointOtherButton = (TextView) orderLayout
				.findViewById(R.id.tv_buy_material);
		bottomButton = (TextView) orderLayout.findViewById(R.id.tv_yuyue);
		// fromHtml lets part of the label use its own font colour.
		bottomButton.setText(Html.fromHtml(
				"\u9884\u7ea6\u4ed6\u88c5\u4fee\uff0c\u4ec5\u4ed8<font color='#ffa300'>\u00a599</font>\u5373\u5f00\u5de5\uff01"));
		appointOtherButton.setOnClickListener(new BaseClickListener(pageName, "appointClick") {
			@Override
			public void handleClick(View v) {
				orderBundle = new Bundle();
				ParamBuilder.buildParams(
						new String[]{"addsource"},
						new String[]{AppUtils.getEventId("app_gongzhang_detail", pageFlags)});
				// In the order flow nothing happens unless foremanDetail exists with a non-empty
				// foreman id and isMax. Outside the order flow, submitOrder handles the click.
				if (isOrderProcess) {
					if (foremanDetail != null
							&& !StringUtils3
									.isEmpty(foremanDetail.foremanBaseInfo.foremanId)
							&& !StringUtils3
									.isEmpty(foremanDetail.foremanBaseInfo.isMax)) {
						String image = foremanDetail.foremanBaseInfo.avatarImg;
						String id = foremanDetail.foremanBaseInfo.foremanId;
						String name = foremanDetail.foremanBaseInfo.realName;
						if (StringUtils3.isEmpty(image))
							image = "";
						if (StringUtils3.isEmpty(id))
							id = "0";
						if (StringUtils3.isEmpty(name))
							name = "";
						ForemanToOrder foreman = new ForemanToOrder();
						foreman.setAvatar_img(image);
						foreman.setForeman_id(id);
						foreman.setReal_name(name);
						orderBundle.putSerializable("foreman", foreman);
						// A full schedule asks the user first. Otherwise the chosen foreman is
						// broadcast back to the order flow and this screen closes.
						if (foremanDetail.foremanBaseInfo.isMax
								.equals("1")) {
							showAppointFullDialog(orderBundle);
						} else {
							BroadcastHelper.sendBroadcastWithExtras(
									ForemanLivingConstructionActivity.this,
									"action_order_process",
									orderBundle);
							finish();
						}

					}
				} else {
					submitOrder();
				}
			}
		});
		loadingLayout = (DataLoadingLayout) findViewById(R.id.layout_loading);
		loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
			@Override
			public void handleClick(View v) {
				// Reload repeats the same first-page request that initListener makes.
				presenter.loadLivingConstruction(true, liveId);
			}
		});
		// Pull-to-refresh and pull-to-load are off and onLoadMore is empty, so only a presenter
		// load fills the stage list.
		stageListView.setPullRefreshEnable(false);
		stageListView.setPullLoadEnable(false);
		stageListView.setAutoLoadMoreEnable(true);
		stageListView.setAutoRefreshEnable(false);
		stageListView.setXListViewListener(new XListView.OnListDataListener() {
			@Override
			public void onRefresh() {
				presenter.loadLivingConstruction(true, liveId);
			}

			@Override
			public void onLoadMore() {

			}
		});
		livingAdapter = new ConstructionStageAdapter(pageName, this);
		stageListView.setAdapter(livingAdapter);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// loadingLayout must already have been found in initData, because the controller is built
		// around it.
		loadingCallback = new LoadingController(loadingLayout) {
			@Override
			public void onLoadingChanged(boolean loading) {
				// Entering a loading state ends the refresh indicator; leaving it ends the
				// load-more indicator.
				if(loading) {
					stageListView.stopRefresh();
				} else {
					stageListView.stopLoadMore();
				}
			}

			@Override
			public boolean hasData() {
				return livingAdapter.getCount()==0;
			}
		};
		// The presenter is created and the first load started here. The reload and refresh
		// listeners set in initData use this field, so they work only after this has run.
		presenter = new ForemanLivingPresenter(pageName, loadingCallback, this);
		presenter.loadLivingConstruction(true, liveId);
	}

	/**
	 * hasOnClickListeners needs a newer API level than lint assumes, hence the suppression.
	 */
	@SuppressLint("NewApi")
	private void refreshBottomButton() {
		// Dereferences foremanDetail and its base info without checks, so both must be present
		// whenever showLivingInfo runs.
		if (foremanDetail.foremanBaseInfo.isMax
				.equals("1")) {
			bottomButton
					.setText("\u6863\u671f\u7a7a\u95f2\u65f6\u901a\u77e5\u6211");
			bottomButton.setTextSize(18);
			bottomButton
					.setBackgroundResource(R.drawable.selector_foreman_ismax_btn);

			// The check stops repeated refreshes from adding another listener; the first one set
			// stays.
			if (!bottomButton.hasOnClickListeners()) {
				bottomButton.setOnClickListener(new BaseClickListener(pageName, "order") {
							@Override
							public void handleClick(View v) {
								// A user who is not logged in is sent to login with request code 1
								// instead of following.
								if (ZxsqApplication.getInstance().isLogged()) {
									followForeman();
									showFollowToast();
								} else {
									PageNavigator.startLoginForResult(
											ForemanLivingConstructionActivity.this,
											1);
								}
							}
						});
			}
			bottomButton.setTextColor(Color.WHITE);
			appointOtherButton
					.setText("\u9884\u7ea6\u5176\u4ed6\u5de5\u957f");
			ViewGroup.LayoutParams params = appointOtherButton.getLayoutParams();
			// Takes half the screen width, with height MATCH_PARENT, so the two buttons split
			// the bar.
			params.width = DisplayUtils.getScreenWidth(this) / 2;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;

			// On a 1080-pixel-wide screen this makes the button 540 pixels wide.
			appointOtherButton.setLayoutParams(params);
			appointOtherButton
					.setBackgroundResource(R.drawable.selector_appointment_btn);
		} else {
			// When the schedule is not full, both labels come from server text, with null shown as
			// empty.
			bottomButton
					.setText(foremanDetail.foremanBaseInfo.contentOfficial == null ? ""
							: foremanDetail.foremanBaseInfo.contentOfficial);
			appointOtherButton
					.setText(foremanDetail.foremanBaseInfo.buttonOfficial == null ? ""
							: foremanDetail.foremanBaseInfo.buttonOfficial);
		}
	}

	private void followForeman() {
		// Sends a follow request for the foremanId from the intent. The callback casts each
		// response to BaseResponse and passes it to empty overloads, so the outcome is not used.
		ApiManager
				.getInstance()
				.getForemanApi()
				.addUserByForemanId(foremanId)
				.execute(new ResponseCallback<IBaseResponse>() {

					@Override
					public void onError(int statusCode, IBaseResponse response) {
						onError(statusCode, (BaseResponse) response);
					}

					@Override
					public void onSuccess(IBaseResponse response) {
						onSuccess((BaseResponse) response);
					}

					public void onError(int statusCode, BaseResponse response) {
					}

					public void onSuccess(BaseResponse response) {
					}

					@Override
					public void onFailure(Throwable e) {
					}
				});
	}

	/**
	 * Called right after followForeman returns, so the tip appears before the request finishes,
	 * whatever its result.
	 */
	private void showFollowToast() {
		CommonDialog.showTip(this, "提示", "您已成功关注"
                + foremanDetail.foremanBaseInfo.realName
                + ",当工长档期空闲时,我们将第一时间通过短信通知您", null, "知道了",
				null, true);
	}

	/**
	 * The confirm button runs completeOrder, which closes this screen; cancel only dismisses the
	 * dialog.
	 */
	private void showAppointFullDialog(final Bundle orderBundle) {
		final CommonDialog dialog = CommonDialog
				.create(this);
		dialog.enableTitle();
		dialog.enableMessage();
		dialog.enableButtons();

		dialog.setTitle(R.string.txt_appoint_full_title);
		dialog.setMessage(R.string.txt_appoint_full_msg);

		dialog.setPositiveButton(R.string.txt_appoint, new BaseClickListener(pageName, "orderother") {
					@Override
					public void handleClick(View v) {
						completeOrder();
					}
				});

		dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(pageName, "cancle") {
					@Override
					public void handleClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	
	/**
	 * Needs foremanDetail and its base info to be set. An empty avatar or name becomes "" and an
	 * empty id becomes "0"; the foreman goes to the booking page together with the intent's house
	 * and a fixed order source.
	 */
	private void submitOrder() {
		if (appointFull) {
			completeOrder();
		} else {
			Bundle foremanExtra = new Bundle();
			String image = foremanDetail.foremanBaseInfo.avatarImg;
			String id = foremanDetail.foremanBaseInfo.foremanId;
			String name = foremanDetail.foremanBaseInfo.realName;

			if (StringUtils3.isEmpty(image))
				image = "";
			if (StringUtils3.isEmpty(id))
				id = "0";
			if (StringUtils3.isEmpty(name))
				name = "";

			ForemanToOrder foreman = new ForemanToOrder();
			foreman.setAvatar_img(image);
			foreman.setForeman_id(id);
			foreman.setReal_name(name);
			foreman.setRank_level(foremanDetail.foremanBaseInfo.rankLevel);
			foremanExtra.putSerializable("foreman", foreman);
			foremanExtra.putSerializable("nearby_house",
					nearbyHouse);		
			foremanExtra.putString("order_source_name",
					"APP_FOREMAN_DETAIL");
			DeviceInfoHelper.putPushOtherExtras(
					foremanExtra,
					"APP_FOREMAN_DETAIL",
					"", "", "");
			PageNavigator.startOrderBooking(this, foremanExtra, false);
		}
	}
	
	private void completeOrder() {	
		// The company id is set to empty. Both branches close the screen; only the order flow also
		// gets the broadcast.
		orderBundle.putString("order_company_id", "");
		if (isOrderProcess) {
			BroadcastHelper.sendBroadcastWithExtras(
					ForemanLivingConstructionActivity.this,
					"action_order_process",
					orderBundle);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void showLivingInfo(ForemanLivingConstructionInfo livingDetail) {
		// Runs before the null check, so the buttons update even when no details arrive.
		refreshBottomButton();
		if(livingDetail != null) {
			if (livingDetail.getBasic_info() != null) {
				BasicLivingInfo basicInfo = livingDetail.getBasic_info();
				if (!StringUtils3.isEmpty(basicInfo.getHousing_name())) {
					housingNameView.setText(basicInfo.getHousing_name());
				} else {
					housingNameView.setText("\u6682\u65e0");
				}
				// Pieces are joined with '/'; a missing house type leaves a leading '/' before the
				// area.
				String houseInfo = "";
				if (!StringUtils3.isEmpty(basicInfo.getHouse_type_name())) {
					houseInfo = houseInfo + basicInfo.getHouse_type_name();
				} else {
					houseInfo = houseInfo + "";
				}
				if (!StringUtils3.isEmpty(basicInfo.getArea())) {
					// The area is cut to whole square metres, so "89.6" gives "/89㎡". Text that is
					// not a number shows "/100㎡" instead.
					try {
						houseInfo = houseInfo + '/'
								+ (int) Float.parseFloat(basicInfo.getArea())
								+ '㎡';
					} catch (NumberFormatException e) {
						houseInfo = houseInfo + "/100㎡";
						e.printStackTrace();
					}
				}
				if (!StringUtils3.isEmpty(basicInfo.getHouse_style())) {
					houseInfo = houseInfo + '/' + basicInfo.getHouse_style();
				} else {
					houseInfo = houseInfo + "";
				}
				if (!StringUtils3.isEmpty(basicInfo.getRenovation_style())) {
					houseInfo = houseInfo + '/'
							+ basicInfo.getRenovation_style();
				} else {
					houseInfo = houseInfo + "";
				}
				// Unlike the other pieces, this separator is added only when something comes
				// before it.
				if (!StringUtils3.isEmpty(basicInfo.getBudget())) {
					if (!StringUtils3.isEmpty(houseInfo)) {
						houseInfo = houseInfo + "/";
					}
					// budget shown in units of 10,000, at least 2
					float dim = Float.valueOf(basicInfo.getBudget()) / 1000000;
					// Worked numbers: a budget of "3500000" gives 3.5 and "3.5万"; "1500000" gives
					// 1.5, which is raised to 2 and shown as "2万".
					float minDim = 2;
					if (dim <= minDim) {
						dim = minDim;
					}
					houseInfo = houseInfo + new DecimalFormat("#.#").format(dim)
							+ "万";
				}
				houseInfoView.setText(houseInfo);
				// Both dates are needed; if either is missing, the fixed placeholder is shown.
				if (!StringUtils3.isEmpty(basicInfo.getProject_time_start())
						&& !StringUtils3.isEmpty(basicInfo.getProject_time_end())) {
					projectTimeView
							.setText(basicInfo.getProject_time_start()
									+ '~'
									+ basicInfo.getProject_time_end());
				} else {
					projectTimeView.setText("\u6682\u65e0");
				}
			}
			// A null or empty image list hides the stage list rather than showing it empty.
			if(livingDetail.getImg_info() != null && livingDetail.getImg_info().size()>0) {
				stageListView.setVisibility(View.VISIBLE);
				livingAdapter.setItems(livingDetail.getImg_info());
			} else {
				stageListView.setVisibility(View.GONE);
			}
			
		}
	}
}
