/*
 * Shows one foreman's profile in a dialog-sized window and lets the caller pick that foreman, or
 * move on to the next foreman in a list. ForemanDetailPresenter loads the data and calls back
 * through the ForemanDetailView methods: setForemanDetail stores the bean and builds the site
 * fragment and impression tags, and showDetail binds the header, comments, neighbour orders and
 * showcase. Almost every visual and result choice branches on isBookingSource(), which is driven
 * by the "order_source_name" extra. Scrolling fades the action bar in over the header image. The
 * screen closes through the close button, the appoint button, a local broadcast or an EventBus
 * event.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.api.bean.foreman.IntroBean;
import com.cylerio.api.bean.foreman.SiteTabBean;
import com.cylerio.api.bean.foreman.UserCommentBean;
import com.cylerio.api.bean.foreman.nearby.NearbyForeman;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.foreman.ForemanSiteFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.IntroListView;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.ZoomReboundScrollView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AdapterBinder;
import unnamed.BaseClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanDetailPresenter;
import unnamed.ForemanDetailView;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ImageUtils;
import unnamed.ImpressionAdapter;
import unnamed.LoadingController;
import unnamed.NeighborAppointAdapter;
import unnamed.PageNavigator;
import unnamed.SiteTabAdapter;
import unnamed.StringUtils3;
import unnamed.UserCommentAdapter2;

/**
 * 工长详情页
 */
public class ForemanSelectDetailActivity extends CopyOfBaseFragmentActivity implements ForemanDetailView, ZoomReboundScrollView.OnPullListener {

	/**
	 * Id passed to the presenter on the first load and on every reload.
	 */
	private String foremanId;
	/**
	 * Never set to true in this class, so setActionBarButtonsVisibility leaves the left close
	 * button alone unless a subclass or base class changes it.
	 */
	private boolean showLeftClose = false;

	private RelativeLayout bottomButtonLayout;
	private ImageView fullImageView;
	private ImageView headAvatar;

	private TextView starForemanView;

	private TextView workAgeView;
	private TextView appointCountView;
	private IntroListView introListView;
	private TextView nameView;
	private TextView constructNumView;
	private TextView teamNumView;
	private TextView provinceView;
	private TextView countryView;
	private TextView areaView;
	private LinearLayout headLayout;
	private ImageView starIcon;
	private FlowTagLayout flowTagLayout;

	/*老带新*/
	private MyListView customerListView;

	private TextView commentTipView;
	private TextView goodCommentView;

	private LinearLayout experienceLayout;
	private LinearLayout showcaseLayout;
	private LinearLayout customerLayout;
	private LinearLayout commentLayout;
	private TextView showcaseText1;

	private ListView commentListView;

	/**
	 * Set from foremanBaseInfo.isMax in bindForemanInfo, together with the visibility of the
	 * "already full" image.
	 */
	private boolean isMaxLevel;
	/**
	 * Holds the neighbour orders shown in customerListView, despite its name; the user comments
	 * use their own UserCommentAdapter2 on commentListView.
	 */
	private NeighborAppointAdapter commentAdapter;

	private ImpressionAdapter impressionAdapter;

	private TextView showcaseText2;
	private TextView showcaseText3;
	private TextView showcaseText4;

	private ImageView showcaseImage1;
	private ImageView showcaseImage2;
	private ImageView showcaseImage3;
	private ImageView showcaseImage4;

	private FrameLayout showcaseFrame1;
	private FrameLayout showcaseFrame2;
	private FrameLayout showcaseFrame3;
	private FrameLayout showcaseFrame4;

	private ZoomReboundScrollView scrollView;
	private ImageView headBgImage;
	/**
	 * Refreshed from the header image height on every scroll event, because the image may not be
	 * measured when the listener is installed.
	 */
	private int headerHeight;
	/**
	 * True once the scroll has passed the header; it makes the opaque-bar branch run once per
	 * crossing instead of on every scroll event.
	 */
	private boolean titleShown;
	private CommonActionBar actionBar;

	/**
	 * Starts as an empty bean in initView, so reads before setForemanDetail see null sub-fields
	 * rather than a null bean.
	 */
	private ForemanDetailBean foremanDetail;
	private ForemanDetailPresenter foremanPresenter;
	/**
	 * Page sent to the presenter; reload resets it to 1 and showLoading lowers it by one.
	 */
	private int pageIndex = 1;
	private boolean isRequesting = false;
	private BroadcastReceiver closeReceiver;

	/**
	 * True only when the caller came from a foreman list and a next foreman exists; it enables
	 * pull-to-next.
	 */
	private boolean fromForemanList = false;//是否来自工长列表
	private List<ForemanBean> foremanList;
	/**
	 * Position of the current foreman in foremanList, or -1 when the extra is absent.
	 */
	private int foremanIndex;

	private String userLatitude;
	private String userLongitude;
	/**
	 * Location context passed on to the next detail page; parseIntent fills it from the user's
	 * point when the caller sent none.
	 */
	private NearbySearchHouse searchHouse;
	private List<NearbyForeman> nearbyForemanList;
	private TextView appointButton;
	/**
	 * True when the app's current site id is non-empty and not "99999"; the bottom button shows
	 * only when this holds.
	 */
	private boolean hasSite = false;

	private boolean isFirstLoad = true;

	private DataLoadingLayout loadingLayout;

	private LoadingController loadingCallback;

	/**
	 * Drives the booking-versus-normal branches and the bottom button rules; values compared
	 * include "booking_source", "SOURCE_ORDER_TRACK" and "is_from_order_detail".
	 */
	private String orderSourceName;//订单来源

	private TextView appointHintView;
	private List<ForemanDetailBean.NeighborOrderBean> neighborOrders;
	/**
	 * When true, bindNeighborOrders always hides the neighbour-order section.
	 */
	private boolean isOrderProcess;// 是否是订单过程

	private View topLineView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so super.onKeyDown never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Auto-init is turned off before super.onCreate so the base class runs with this setting
		// from the start.
		setAutoInit(false);
		super.onCreate(savedInstanceState);
		registerCloseReceiver();
		// Registration is required for onEventCloseThis to receive events; onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);
		setStatusBarEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null) {
			// intentParams is a base-class field; the push extras are read before the rest of the
			// intent.
			intentParams = DeviceInfoHelper.getPushOtherExtras(intent);
			isOrderProcess = intent.getBooleanExtra("is_order_process", false);
			searchHouse = (NearbySearchHouse) intent.getSerializableExtra("nearby_house");
			orderSourceName = intent.getStringExtra("order_source_name");
			// Without a house from the caller, a fresh one is built and given the user's current
			// coordinates when both are known; otherwise lat and lng stay unset.
			if (searchHouse == null) {
				searchHouse = new NearbySearchHouse();
				LatLng searchPoint = ZxsqApplication.getInstance().getUserPoint();
				if(searchPoint != null){
					userLatitude = searchPoint.latitude + "";
					userLongitude = searchPoint.longitude + "";
				}
				if (!StringUtils3.isNullOrEmpty(userLatitude) && !StringUtils3.isNullOrEmpty(userLongitude)) {
					searchHouse.setLat(userLatitude);
					searchHouse.setLng(userLongitude);
				}
			} else {
				// When a search text is present, the house name is cleared so that the text takes
				// over.
				if (!StringUtils3.isNullOrEmpty(searchHouse.getSearchInput())) {
					searchHouse.setHouseName("");
				}
			}
			foremanId = intent.getStringExtra("foreman_id");
			nearbyForemanList = (List<NearbyForeman>) intent.getSerializableExtra("foreman_map_foreman_list");
			foremanList = (List<ForemanBean>) intent.getSerializableExtra("foreman_list");
			foremanIndex = intent.getIntExtra("foremanIndex", -1);
			// The flag is read from getIntent(), the activity's stored intent, not from the intent
			// argument.
			if (getIntent() != null && getIntent().getExtras() != null) {
				fromForemanList = !StringUtils3.isNullOrEmpty(getIntent().getExtras().getString("FROM_FORMAN_LIST_FRAGMENT", ""));
			} else {
				fromForemanList = false;
			}
			// The list flag survives only if a next foreman exists. For example, with 5 foremen,
			// index 4 (the last) gives false, and index 2 gives true, so onPullNext can read index
			// 3.
			if (fromForemanList) {
				if (foremanList != null && foremanIndex != -1) {
					fromForemanList = foremanList.size() - 1 == foremanIndex ? false : true;
				} else {
					fromForemanList = false;
				}
			}
		}
		// Any exception from the site lookup, such as a missing site info, is printed and leaves
		// hasSite at its earlier value, which is false on first parse.
		try {
			hasSite = StringUtils3.isNullOrEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id())||ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals("99999")?false:true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results matter; request code 1 just hides the soft keyboard.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				hideKeyboard();
				break;
		}
	}

	@Override
	public void initListener() {
		// The controller is built here, so initView must already have created loadingLayout and
		// commentAdapter.
		loadingCallback = new LoadingController(this.loadingLayout) {

			@Override
			public boolean hasData() {
				// Returns true when the neighbour-order adapter holds no rows.
				return commentAdapter.getCount() == 0;
			}

			@Override
			public void onLoadingChanged(boolean show) {

			}
		};
		foremanPresenter = new ForemanDetailPresenter(pageName, loadingCallback, this);
		// First request, for page 1, with the adapter the presenter may fill.
		foremanPresenter.loadDetail(true, commentAdapter, foremanId, pageIndex);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only re-reads the extras; no new load is started here.
		parseIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// Every back path reports "not selected" to a normal caller; in booking mode no result is
		// set by finishWithResult.
		finishWithResult(false);
	}

	@Override
	public void initData() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		// The foreman-specific bar from the layout is hidden, and the common bar is used instead.
		findViewById(R.id.cab_foreman_action_bar).setVisibility(View.GONE);
		actionBar.setOpenTransparent(false);
		actionBar.setActionBarTitle("工长详情");
		actionBar.setZoom(true);
		actionBar.setEndColor(getResources().getColor(R.color.color_7f4c4c4c));
		actionBar.setStartColor(getResources().getColor(R.color.color_7fffffff));
	}

	private void updateActionBarStyle() {
		// Ratio 0 makes blendColor return the second colour unchanged, so the right button starts
		// with the light tint.
		actionBar.getImgBtnRight().setColorFilter(blendColor(getResources().getColor(R.color.color_7f4c4c4c), getResources().getColor(R.color.color_7fffffff), 0));
		// Booking mode uses a background image and no close button; other modes get a transparent
		// background and a close button that acts like back.
		if (isBookingSource()) {
			actionBar.setBgResourceWithAlpha(R.drawable.foreman_select_bg, 255);
		} else {
			actionBar.setBgResourceWithAlpha(R.drawable.alpha_imgage, 255);
			actionBar.setRightImgBtnWithListener(R.drawable.close_666666, new BaseClickListener(pageName, "foremanDetailsClose") {
				@Override
				public void handleClick(View v) {
					ForemanSelectDetailActivity.this.onBackPressed();
				}
			});
		}
	}

	private void setActionBarButtonsVisibility(int visibility) {
		// Booking mode hides both right buttons whatever visibility is asked for.
		if (isBookingSource()) {
			actionBar.setRightImgBtnVisibility(View.GONE);
			actionBar.setRightImgBtnOneVisibility(View.GONE);
		} else {
			actionBar.setRightImgBtnVisibility(visibility);
			actionBar.setRightImgBtnOneVisibility(visibility);
			if (showLeftClose) {
				actionBar.setImgBtnLeftCloseVisibility(visibility);
			}
		}
	}

	/**
	 * Linear mix per channel, truncated to int: ratio 1 gives color1 and ratio 0 gives color2. For
	 * example, with channels 100 and 200 at ratio 0.25: 100*0.25 + 200*0.75 = 175.
	 */
	private int blendColor(int color1, int color2, float ratio) {
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		int a = (int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio);
		return Color.argb(a, (int) r, (int) g, (int) b);
	}

	private void finishWithResult(boolean result) {
		// In booking mode the result set earlier by initWidget's listeners is left in place,
		// because this method does not overwrite it.
		if (!isBookingSource()) {
			Intent intent = new Intent();
			intent.putExtra("param_select_foreman", result);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The exit uses the same pair of animations that onPullNext uses to open the next page.
		overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
	}

	@Override
	public void initView() {
		foremanDetail = new ForemanDetailBean();
		headBgImage = (ImageView) findViewById(R.id.iv_constraction_head_bg);
		topLineView = findViewById(R.id.foreman_line_top);
		scrollView = (ZoomReboundScrollView) findView(R.id.foreman_detail_scrollview);
		// Sizes the window as a dialog. For example, 1080x1920 px at density 3 gives width 1080 -
		// 60 = 1020 and height 1920 * 0.85 = 1632.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		params.width = (int) (dm.widthPixels - dm.density * 20.0f);
		params.height = (int) (dm.heightPixels * 0.85f);
		getWindow().setBackgroundDrawableResource(R.drawable.shape_round_white);
		// The header background is decoded with 5dp rounded corners to match the rounded white
		// window background.
		headBgImage.setImageBitmap(ImageUtils.decodeRoundedResource(this.getResources(), 547120, R.drawable.bg_foreman_online_head, (int) (5 * dm.density)));
		scrollView.setOnScrollListener(new ZoomReboundScrollView.OnScrollListener() {

			@Override
			public void onScroll(int y) {
				headerHeight = headBgImage.getHeight();
				// Fade progress is the scroll offset over the header height, clamped to 0..1. With
				// a 300px header, y = 150 gives 0.5, and y = 450 clamps to 1 and takes the opaque
				// branch below.
				float alpha = y * 1.0f / headerHeight;
				if (alpha > 1) {
					alpha = 1;
				} else if (alpha < 0) {
					alpha = 0;
				}
				// While inside the header, a normal bar shows the rounded white background at the
				// scroll alpha, and a booking bar restores its style only when coming back from
				// the opaque state.
				if (y <= headerHeight) {
					if (!isBookingSource()) {
						actionBar.setBgResourceWithAlpha(R.drawable.shape_round_top_white, (int) (255 * alpha));
					} else {
						if (titleShown) {
							updateActionBarStyle();
						}
					}
					topLineView.setVisibility(View.GONE);
					updateActionBarAlpha(true, alpha);
					titleShown = false;
				} else {
					// Past the header, the bar is made fully opaque and the divider line is shown,
					// once per crossing.
					if (!titleShown) {
						titleShown = true;
						topLineView.setVisibility(View.VISIBLE);
						actionBar.setBgResourceWithAlpha(R.drawable.shape_round_top_white, 255);
						updateActionBarAlpha(false, 1f);
					}
				}

				if (actionBar.getImgBtnRight() != null) {
					// The right button tint moves from the light colour at the top toward the dark
					// colour as alpha reaches 1.
					actionBar.getImgBtnRight().setColorFilter(blendColor(getResources().getColor(R.color.color_7f4c4c4c), getResources().getColor(R.color.color_7fffffff), alpha));
				}
			}
		});

		// Ratio 1 gives the first colour, so the left button always uses the dark tint.
		actionBar.getImgBtnLeft().setColorFilter(blendColor(getResources().getColor(R.color.color_7f4c4c4c), getResources().getColor(R.color.color_7fffffff), 1));
		actionBar.setBgResourceWithAlpha(R.drawable.shape_round_top_white, 255);
		scrollView.setImageView(headBgImage);
		// Pull-to-next and its hint appear only when parseIntent found a next foreman in the list.
		if (fromForemanList) {
			scrollView.setOnPullListener(this);
			findViewById(R.id.tv_pull_up_hint).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_pull_up_hint).setVisibility(View.GONE);
		}
		headLayout = (LinearLayout) findView(R.id.ll_foreman_detail_head);
		headAvatar = (ImageView) headLayout.findViewById(R.id.iv_item_foreman_head);
		starIcon = (ImageView) findViewById(R.id.ic_crown);
		starForemanView = (TextView) findViewById(R.id.tv_is_star_foreman);
		constructNumView = (TextView) headLayout.findViewById(R.id.tv_foreman_construct_num);
		workAgeView = (TextView) headLayout.findViewById(R.id.tv_item_foreman_appointment_work_age);
		appointCountView = (TextView) headLayout.findViewById(R.id.tv_item_foreman_appointment_count);
		fullImageView = (ImageView) headLayout.findViewById(R.id.iv_already_full);

		areaView = (TextView) headLayout.findViewById(R.id.tv_foreman_area);
		nameView = (TextView) headLayout.findViewById(R.id.tv_foreman_name);
		teamNumView = (TextView) headLayout.findViewById(R.id.tv_foreman_team_num);
		provinceView = (TextView) headLayout.findViewById(R.id.tv_foreman_province);
		countryView = (TextView) headLayout.findViewById(R.id.tv_foreman_country);
		introListView = (IntroListView) headLayout.findViewById(R.id.list_intro);
		experienceLayout = (LinearLayout) headLayout.findViewById(R.id.ll_head_experience);

		commentListView = (ListView) findViewById(R.id.xlist_comment);
		commentLayout = (LinearLayout) findViewById(R.id.ll_foreman_detail_comment);
		goodCommentView = (TextView) commentLayout.findViewById(R.id.tv_online_comment_num);
		commentTipView = (TextView) commentLayout.findViewById(R.id.tv_comment_tip);
		flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);

		showcaseLayout = (LinearLayout) findViewById(R.id.live_construction);
		showcaseText1 = (TextView) showcaseLayout.findViewById(R.id.tv_first_text);
		showcaseText2 = (TextView) showcaseLayout.findViewById(R.id.tv_second_text);
		showcaseText3 = (TextView) showcaseLayout.findViewById(R.id.tv_third_text);
		showcaseText4 = (TextView) showcaseLayout.findViewById(R.id.tv_forth_text);
		showcaseImage1 = (ImageView) showcaseLayout.findViewById(R.id.iv_top_first);
		showcaseImage2 = (ImageView) showcaseLayout.findViewById(R.id.iv_top_second);
		showcaseImage3 = (ImageView) showcaseLayout.findViewById(R.id.iv_top_third);
		showcaseImage4 = (ImageView) showcaseLayout.findViewById(R.id.iv_top_forth);
		showcaseFrame1 = (FrameLayout) showcaseLayout.findViewById(R.id.fl_1);
		showcaseFrame2 = (FrameLayout) showcaseLayout.findViewById(R.id.fl_2);
		showcaseFrame3 = (FrameLayout) showcaseLayout.findViewById(R.id.fl_3);
		showcaseFrame4 = (FrameLayout) showcaseLayout.findViewById(R.id.fl_4);

		customerLayout = (LinearLayout) findViewById(R.id.ll_foreman_detail_customer);
		customerListView = (MyListView) customerLayout.findViewById(R.id.xlist);
		customerListView.setFocusable(false);
		bottomButtonLayout = (RelativeLayout) findViewById(R.id.rl_foreman_detail_customer);
		// The bottom bar stays hidden until updateBottomButton decides otherwise.
		bottomButtonLayout.setVisibility(View.GONE);
		appointButton = (TextView) bottomButtonLayout.findViewById(R.id.tv_appoint);
		appointHintView = (TextView) bottomButtonLayout.findViewById(R.id.tv_yuyue);
		appointHintView.setText(Html.fromHtml("预约他装修，仅付<font color='#ffa300'>¥99</font>即开工！"));
		// Normal mode: picking the foreman finishes with "param_select_foreman" set to true. In
		// booking mode, initWidget may replace this listener.
		appointButton.setOnClickListener(new BaseClickListener(pageName, "appointClick") {
			@Override
			public void handleClick(View v) {
				ForemanSelectDetailActivity.this.finishWithResult(true);
			}
		});
		// Kept unclickable until showDetail receives a non-null detail.
		appointButton.setClickable(false);

		loadingLayout = (DataLoadingLayout) findViewById(R.id.layout_loading);

		loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
			@Override
			public void handleClick(View v) {
				// A reload always restarts from the first page.
				pageIndex = 1;
				foremanPresenter.loadDetail(true, commentAdapter, foremanId, pageIndex);
			}
		});
		commentAdapter = new NeighborAppointAdapter(this);

		// customerListView shows neighbour orders through this adapter; bindNeighborOrders fills
		// it.
		customerListView.setAdapter(commentAdapter);
	}

	private void initSiteTabs() {
		List<SiteTabBean> tabs = new ArrayList<SiteTabBean>();
		SiteTabBean tabBean = new SiteTabBean();
		// At most one tab is created, and only when the foreman has order showcase entries.
		if (foremanDetail.orderShowcase != null && foremanDetail.orderShowcase.size() > 0) {
			tabBean.setSelect(false);
			tabBean.setName("工地");
			tabBean.setType(SiteTabAdapter.MODE_DEFAULT);
			tabs.add(tabBean);
		}
		if (tabs.size() > 0) {
			selectFirstSiteTab(tabs);
			findViewById(R.id.ll_foreman_sites).setVisibility(View.VISIBLE);
			addSiteFragment();
		} else {
			findViewById(R.id.ll_foreman_sites).setVisibility(View.GONE);
		}
		// The divider above the sites section follows the section's visibility.
		findViewById(R.id.foreman_line3).setVisibility(findViewById(R.id.ll_foreman_sites).getVisibility());
	}

	private void selectFirstSiteTab(List<SiteTabBean> tabs) {
		// Both branches do the same thing: the first tab is selected whenever the list is
		// non-empty.
		if (tabs.size() > 1) {
			if (tabs.size() > 0) {
				tabs.get(0).setSelect(true);
			}
		} else {
			if (tabs.size() > 0) {
				tabs.get(0).setSelect(true);
			}
		}
	}

	private void addSiteFragment() {
		List<ForemanSiteFragment> fragments = new ArrayList<ForemanSiteFragment>();
		ForemanSiteFragment fragment;
		if (foremanDetail.orderShowcase != null && foremanDetail.orderShowcase.size() > 0) {
			// The count comes from orderShowcaseNum, defaulting to "0"; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			fragment = ForemanSiteFragment.newInstance((ArrayList) foremanDetail.orderShowcase, Integer.valueOf(StringUtils3.getOrDefault(foremanDetail.foremanBaseInfo.orderShowcaseNum, "0")));
			fragment.setShowViewAll(false);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// commitAllowingStateLoss lets the add go through even after the state has been saved,
			// and accepts that the add may be lost on restore.
			transaction.add(R.id.fl_site, fragment, "siteTag").commitAllowingStateLoss();
			fragments.add(fragment);
		}

	}

	private void updateImpressionTags() {
		// The whole parent of the tag layout is toggled, so its title hides along with the tags
		// when there are no impressions.
		if (foremanDetail.impression != null && foremanDetail.impression.size() > 0) {
			((View) flowTagLayout.getParent()).setVisibility(View.VISIBLE);
			impressionAdapter = new ImpressionAdapter(this, foremanDetail.impression);
			flowTagLayout.setAdapter(impressionAdapter);
			impressionAdapter.notifyDataSetChanged();
		} else {
			((View) flowTagLayout.getParent()).setVisibility(View.GONE);

		}
	}

	@Override
	public void onDestroy() {
		System.gc();
		ImageLoadOptions.Companion.clearMemoryCache();
		// Pairs with registerCloseReceiver and the register call in onCreate; both must be undone
		// before the activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void showDetail(ForemanDetailBean detail) {
		// The appoint button becomes usable only once real data has arrived.
		if (detail != null) {
			appointButton.setClickable(true);
		}
		// Binders run in this order. updateBottomButton reads the foremanDetail field set by
		// setForemanDetail, not the argument; the on...Bound calls are empty hooks.
		bindForemanInfo(detail);
		onHeaderBound(detail);
		bindComments(detail);
		updateBottomButton();
		onNeighborsBound(detail);
		onCustomerBound(detail);
		bindNeighborOrders(true, detail, pageIndex);
		onShowcaseBound(detail);
		onTabsBound(detail);
		onCommentsBound(detail);
		bindShowcase(detail);

	}

	private boolean isBookingSource() {
		// A null source is treated as an empty string, so it counts as non-booking.
		return StringUtils3.getOrDefault(orderSourceName, "").equals("booking_source");
	}

	@SuppressLint("NewApi")
	private void updateBottomButton() {
		// The bar shows only when a site is set, the foreman's show_bottom_button is "1", and the
		// source is neither order tracking nor order detail.
		if (hasSite && (foremanDetail != null && foremanDetail.foremanBaseInfo != null && StringUtils3.getOrDefault(foremanDetail.foremanBaseInfo.getShow_bottom_button(), "0").equals("1"))
				&& !StringUtils3.getOrDefault(orderSourceName, "").equals("SOURCE_ORDER_TRACK")
				&& !StringUtils3.getOrDefault(orderSourceName, "").equals("is_from_order_detail")) {
			bottomButtonLayout.setVisibility(View.VISIBLE);
			// Booking mode uses fixed texts and drops the hint's drawables; other modes show the
			// server's official text and button label, with null shown as empty.
			if (isBookingSource()) {
				appointButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				appointHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				appointHintView.setCompoundDrawables(null, null, null, null);
				appointHintView.setText("自动推荐其他工长");
				appointButton.setText("选择TA为我量房");
			} else {
				appointHintView.setText(foremanDetail.foremanBaseInfo.contentOfficial == null ? "" : foremanDetail.foremanBaseInfo.contentOfficial);
				appointButton.setText(foremanDetail.foremanBaseInfo.buttonOfficial == null ? "" : foremanDetail.foremanBaseInfo.buttonOfficial);
			}
		} else {
			bottomButtonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initWidget() {
		// Booking mode only. The appoint button returns the foreman's id, avatar and name as
		// "foreman_info", and the hint returns RESULT_OK with no data. Both then go through
		// onBackPressed, which leaves this result alone in booking mode. If this runs after
		// initView, it replaces the appoint listener set there.
		if (isBookingSource()) {
			appointButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					ForemanBean bean = new ForemanBean();
					bean.foremanId = foremanDetail.foremanBaseInfo.foremanId;
					bean.avatarImg = foremanDetail.foremanBaseInfo.avatarImg;
					bean.realName = foremanDetail.foremanBaseInfo.realName;
					intent.putExtra("foreman_info", bean);
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
			});
			appointHintView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(Activity.RESULT_OK);
					onBackPressed();
				}
			});
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_online_detail;
	}

	public void onHeaderBound(ForemanDetailBean detail) {

	}

	public void onNeighborsBound(ForemanDetailBean detail) {

	}

	public void onCustomerBound(ForemanDetailBean detail) {

	}

	public void onShowcaseBound(ForemanDetailBean detail) {

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onTabsBound(ForemanDetailBean detail) {

	}

	public void onCommentsBound(ForemanDetailBean detail) {

	}

	public void bindShowcase(ForemanDetailBean detail) {
		// remark "0" shows up to four showcase cards, and "1" hides the section. Other values
		// leave its visibility unchanged. detail.foremanBaseInfo is dereferenced before the null
		// check on detail below.
		if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.remark) && detail.foremanBaseInfo.remark.equals("0")) {
			if (detail != null && detail.showcase != null && detail.showcase.size() > 0) {
				if (detail.showcase.size() > 0) {
					showcaseLayout.setVisibility(View.VISIBLE);
					// Frames are made visible only for sizes 1 to 4. With five or more items the
					// section is visible but this code turns on no frame.
					if (detail.showcase.size() == 1) {
						showcaseFrame1.setVisibility(View.VISIBLE);
						bindShowcaseFirst(detail);
					} else if (detail.showcase.size() == 2) {
						showcaseFrame1.setVisibility(View.VISIBLE);
						showcaseFrame2.setVisibility(View.VISIBLE);
						bindShowcaseFirst(detail);
						bindShowcaseSecond(detail);
					} else if (detail.showcase.size() == 3) {
						showcaseFrame1.setVisibility(View.VISIBLE);
						showcaseFrame2.setVisibility(View.VISIBLE);
						showcaseFrame3.setVisibility(View.VISIBLE);
						bindShowcaseFirst(detail);
						bindShowcaseSecond(detail);
						bindShowcaseThird(detail);
					} else if (detail.showcase.size() == 4) {
						showcaseFrame1.setVisibility(View.VISIBLE);
						showcaseFrame2.setVisibility(View.VISIBLE);
						showcaseFrame3.setVisibility(View.VISIBLE);
						showcaseFrame4.setVisibility(View.VISIBLE);
						bindShowcaseFirst(detail);
						bindShowcaseSecond(detail);
						bindShowcaseThird(detail);
						bindShowcaseFourth(detail);
					}
				} else {
					showcaseLayout.setVisibility(View.GONE);
				}
			} else {
				showcaseLayout.setVisibility(View.GONE);
			}
		} else if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.remark) && detail.foremanBaseInfo.remark.equals("1")) {
			showcaseLayout.setVisibility(View.GONE);
		}
		// The divider before the showcase follows the section's final visibility.
		findViewById(R.id.foreman_line2).setVisibility(showcaseLayout.getVisibility());
	}

	/**
	 * 第一个家装推荐
	 *
	 * @param detail 工长详情对象
	 */
	private void bindShowcaseFirst(ForemanDetailBean detail) {
		// Index 0 exists because the caller checked the list size; a missing housing name clears
		// the old text instead of leaving it in place.
		String url = detail.showcase.get(0).coverImg;
		GlideUtils.loadImage(showcaseImage1, this, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());
		if (!StringUtils3.isNullOrEmpty(detail.showcase.get(0).housingName)) {
			showcaseText1.setText(detail.showcase.get(0).housingName);
		} else {
			showcaseText1.setText("");
		}
	}

	/**
	 * 第二个家装推荐
	 *
	 * @param detail 工长详情对象
	 */
	private void bindShowcaseSecond(ForemanDetailBean detail) {
		// Called only when the list has at least two items.
		String url = detail.showcase.get(1).coverImg;
		GlideUtils.loadImage(showcaseImage2, this, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());
		if (!StringUtils3.isNullOrEmpty(detail.showcase.get(1).housingName)) {
			showcaseText2.setText(detail.showcase.get(1).housingName);
		} else {
			showcaseText2.setText("");
		}
	}

	/**
	 * 第三个家装推荐
	 *
	 * @param detail 工长详情对象
	 */
	private void bindShowcaseThird(ForemanDetailBean detail) {
		// Called only when the list has at least three items.
		String url = detail.showcase.get(2).coverImg;
		GlideUtils.loadImage(showcaseImage3, this, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());
		if (!StringUtils3.isNullOrEmpty(detail.showcase.get(2).housingName)) {
			showcaseText3.setText(detail.showcase.get(2).housingName);
		} else {
			showcaseText3.setText("");
		}
	}

	/**
	 * 第四个家装推荐
	 *
	 * @param detail 工长详情对象
	 */
	private void bindShowcaseFourth(ForemanDetailBean detail) {
		// Called only when the list has exactly four items.
		String url = detail.showcase.get(3).coverImg;
		GlideUtils.loadImage(showcaseImage4, this, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());
		if (!StringUtils3.isNullOrEmpty(detail.showcase.get(3).housingName)) {
			showcaseText4.setText(detail.showcase.get(3).housingName);
		} else {
			showcaseText4.setText("");
		}
	}

	public SpannableString buildHighlightedTitle(String h, String n) {
		//处理标题部分
		String text = h + n;
		SpannableString clause = new SpannableString(text);
		int end = h.length();
		clause.setSpan(new AbsoluteSizeSpan((int) (20 * getResources().getDisplayMetrics().density)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return clause;
	}

	public void bindForemanInfo(ForemanDetailBean detail) {
		// The bar style is reset before the foreman-specific title is applied.
		updateActionBarStyle();

		actionBar.applyStartColors();
		if (detail != null && detail.foremanBaseInfo != null) {
			String avatarImg = detail.foremanBaseInfo.avatarImg;
			// Only the exact string "1" marks the foreman as at the maximum level.
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.isMax) && detail.foremanBaseInfo.isMax.equals("1")) {
				isMaxLevel = true;
				fullImageView.setVisibility(View.VISIBLE);
			} else {
				isMaxLevel = false;
				fullImageView.setVisibility(View.INVISIBLE);
			}
			if (StringUtils3.isNullOrEmpty(avatarImg)) {
				avatarImg = "";
			}
			GlideUtils.loadImage(headAvatar, headAvatar, avatarImg, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
			nameView.setText(StringUtils3.getOrDefault(detail.foremanBaseInfo.realName, ""));
			setupBookingHeader(detail);
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.siteName)) {
				areaView.setVisibility(View.VISIBLE);
				areaView.setText(detail.foremanBaseInfo.siteName);
			} else {
				areaView.setVisibility(View.INVISIBLE);
			}
			// A missing rank counts as 0 and hides the crown; a non-numeric rank makes parseFloat
			// throw NumberFormatException.
			float level = Float.parseFloat(StringUtils3.getOrDefault(detail.foremanBaseInfo.rankLevelNum, "0"));
			updateStarRank(level);
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.appointNum)) {
				appointCountView.setText(buildHighlightedTitle(detail.foremanBaseInfo.appointNum, "\n预约人数"));
			} else {
				appointCountView.setText(buildHighlightedTitle("0", "\n预约人数"));
			}
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.orderShowcaseNum)) {
				constructNumView.setText(buildHighlightedTitle(detail.foremanBaseInfo.orderShowcaseNum, "\n施工工地"));
			} else {
				// The fallback label adds "个", which the branch with data omits.
				constructNumView.setText(buildHighlightedTitle("0", "个\n施工工地"));
			}

			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.workAge)) {
				workAgeView.setText(buildHighlightedTitle(detail.foremanBaseInfo.workAge, "\n从业年龄"));
			} else {
				workAgeView.setText(buildHighlightedTitle("0", "\n从业年龄"));
			}
			// Non-empty acceptNumCycle decides the branch, but the shown count is workerNum;
			// otherwise "1人" is shown.
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.acceptNumCycle)) {
				teamNumView.setText(detail.foremanBaseInfo.workerNum + "人");
			} else {
				teamNumView.setText("1人");
			}

			StringBuffer placeText = new StringBuffer("");
			// Missing origin province or city falls back to the fixed defaults, joined by two
			// spaces.
			String areaprovinceText = StringUtils3.getOrDefault(detail.foremanBaseInfo.origoProvince, "四川");
			String areacityText = StringUtils3.getOrDefault(detail.foremanBaseInfo.origoCity, "成都");
			placeText.append(areaprovinceText);
			placeText.append("  ").append(areacityText);

			provinceView.setText(placeText.toString());
			countryView.setVisibility(View.GONE);

			List<IntroBean> introList = new ArrayList<IntroBean>();
			if (detail.foremanBaseInfo != null && !StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.renovated_district)) {
				IntroBean introBean = new IntroBean();
				introBean.setTitle("施工小区");
				introBean.setContent(detail.foremanBaseInfo.renovated_district);
				introList.add(introBean);
			}
			if (detail.foremanBaseInfo != null && !StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.feature)) {
				IntroBean introBean = new IntroBean();
				introBean.setTitle("工长特点");
				introBean.setContent(detail.foremanBaseInfo.feature);
				introList.add(introBean);
			}
			if (detail.foremanBaseInfo.career != null && detail.foremanBaseInfo.career.size() > 0) {
				IntroBean introBean = new IntroBean();
				introBean.setTitle("从业经历");
				// The career list's toString brackets are stripped and its separators become line
				// breaks, so [A, B] becomes "A\nB"; commas inside an item also become line breaks.
				introBean.setContent(detail.foremanBaseInfo.career.toString().replaceAll("[\\[\\]]", "").replaceAll(", ", "\n").replaceAll(",", "\n"));
				introList.add(introBean);
			}
			if (!StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.mIntroduce)) {
				IntroBean introBean = new IntroBean();
				introBean.setTitle("自我介绍");
				introBean.setContent(detail.foremanBaseInfo.mIntroduce);
				introList.add(introBean);
			}
			// With no intro entries the list view keeps whatever it held before.
			if (introList.size() > 0) {
				introListView.setData(introList, introList.size(), 3);
			}
		}
	}

	private void updateStarRank(float rankLevel) {
		starIcon.setVisibility(View.VISIBLE);
		// Below 4 the icon is hidden, [4, 5) shows the four-star icon and 5 or more shows the
		// five-star icon; for example, 4.5 gives four stars.
		if (rankLevel >= 4 && rankLevel < 5) {
			starIcon.setImageResource(R.drawable.foreman_four_star);//4
		} else if (rankLevel >= 5) {
			starIcon.setImageResource(R.drawable.foreman_five_star);//5
		} else {
			starIcon.setVisibility(View.GONE);
		}
	}

	private void setupBookingHeader(ForemanDetailBean detail) {
		if (!isBookingSource()) {
			// Normal mode puts the avatar and name into the bar title at 14 and starts it in the
			// translucent state.
			actionBar.setTitleWithIcon(detail.foremanBaseInfo.avatarImg, StringUtils3.getOrDefault(detail.foremanBaseInfo.realName, ""), 14f, null);
			actionBar.setTitleColor(getResources().getColor(R.color.color_4c4c4c));
			setActionBarVisible(true);
		} else {
			// Booking mode uses a 16sp white title capped at 50 characters and moves the header
			// block down by 65dp to clear the bar.
			actionBar.getmTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			actionBar.setTitleColor(getResources().getColor(R.color.white));
			actionBar.getmTvTitle().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			View head_fl_1 = findViewById(R.id.head_fl_1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) head_fl_1.getLayoutParams();
			params.topMargin = (int) (65 * getResources().getDisplayMetrics().density);
			head_fl_1.setLayoutParams(params);
			updateActionBarAlpha(true, 0f);
		}
	}

	private void setActionBarVisible(boolean isTranslucent) {
		// The alpha argument is not read by updateActionBarAlpha, so only the translucent flag
		// matters here.
		updateActionBarAlpha(isTranslucent, 1f);
	}

	private void updateActionBarAlpha(boolean isTranslucent, float alpha) {
		if (isBookingSource()) {
			// Booking title reads "为您推荐" + "口碑工长" + name + "上门量房". The first and last parts are
			// white when translucent and black when opaque, and the middle part is always red.
			// Because the first part is fixed at 4 characters, the red span is characters 4 to 8.
			actionBar.setTitleAndHeadHide(false);
			if (foremanDetail != null) {
				int color = (isTranslucent) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
				String[] strs = {"为您推荐", "口碑工长", StringUtils3.getOrDefault(foremanDetail.foremanBaseInfo.realName, "") + "上门量房"};
				String title = strs[0] + strs[1] + strs[2];
				SpannableString sp = new SpannableString(title);
				sp.setSpan(new ForegroundColorSpan(color), 0, strs[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)), title.indexOf(strs[1]), title.indexOf(strs[1]) + strs[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(color), title.indexOf(strs[2]), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				actionBar.setActionBarTitle(sp);
			}
		} else {
			// Normal mode forces full bar alpha when opaque, then hides the title and avatar while
			// translucent.
			if (!isTranslucent) {
				actionBar.setActionBarAlpha(1f);
			}
			actionBar.setTitleAndHeadHide(isTranslucent);
		}
	}

	/**
	 * 加载用户评论
	 *
	 * @param detail 工长详情对象
	 */
	public void bindComments(ForemanDetailBean detail) {
		// The section shows only when there is at least one user comment; otherwise it is hidden.
		if (detail != null && detail.userComment != null && detail.userComment.size() > 0) {
			List<UserCommentBean> userComments = detail.userComment;
			int commentNum = Integer.parseInt(StringUtils3.getOrDefault(detail.foremanBaseInfo.commentNum, "0"));
			AdapterBinder.bindAdapterWithFlag(
					commentListView,
					new UserCommentAdapter2(this, userComments).setClickEnabled(false),
					false
			);
			// Good-comment rate "98" becomes "(好评率98%)", with "98%" coloured red; the span bounds
			// come from indexOf on the built string.
			if (detail.foremanBaseInfo != null && !StringUtils3.isNullOrEmpty(detail.foremanBaseInfo.goodComment)) {
				goodCommentView.setVisibility(View.VISIBLE);
				String percent = detail.foremanBaseInfo.goodComment + "%";
				String str = "(好评率" + percent + ")";
				SpannableString sp = new SpannableString(str);
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)), str.indexOf(percent), str.indexOf(percent) + percent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				goodCommentView.setText(sp);
			} else {
				goodCommentView.setVisibility(View.GONE);
			}
			commentTipView.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	public void bindNeighborOrders(boolean isCanLoadMore, ForemanDetailBean foremanDetailBean, int pageIndex) {
		// Neighbour orders show only when there are some and there are no user comments, so the
		// two sections never show at once.
		if (foremanDetailBean.neighborOrder != null && foremanDetailBean.neighborOrder.size() > 0 && (foremanDetailBean.userComment == null || foremanDetailBean.userComment.size() == 0)) {
			neighborOrders = foremanDetailBean.neighborOrder;
			customerLayout.setVisibility(View.VISIBLE);
			commentAdapter.setItems(neighborOrders);
		} else {
			customerLayout.setVisibility(View.GONE);
		}

		// The order-process flag hides the section even when it has rows.
		if (isOrderProcess) {
			customerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoading() {
		// Each call lowers pageIndex by one; the reload listener sets it back to 1 before
		// requesting.
		pageIndex -= 1;
	}

	@Override
	public void hideLoading() {
		// The action bar buttons stay hidden until setForemanDetail shows them again.
		setActionBarButtonsVisibility(View.GONE);
	}

	public void setForemanDetail(ForemanDetailBean foremanDetail) {
		// Must be stored before the tab and tag builders run, since both read the field instead of
		// taking a parameter.
		this.foremanDetail = foremanDetail;
		initSiteTabs();
		updateImpressionTags();
		setActionBarButtonsVisibility(View.VISIBLE);
	}

	private void registerCloseReceiver() {
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Both actions are registered, but only the close-list action finishes this
				// screen; other actions are ignored.
				if (intent.getAction().equals("action_close_foreman_list")) {
					ForemanSelectDetailActivity.this.finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_order_process");
		filter.addAction("action_close_foreman_list");
		// LocalBroadcastManager limits delivery to broadcasts sent inside this app process.
		LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);
	}

	@Override
	public void onPullNext() {
		if (fromForemanList) {
			// fromForemanList guarantees that index + 1 is within the list, because parseIntent
			// clears the flag when the current index is the last one.
			int index = foremanIndex + 1;
			Bundle bundle = new Bundle();
			bundle.putString("foreman_id", foremanList.get(index).foremanId);
			bundle.putBoolean("is_order_process", false);
			// These extras recreate the list context, so the next page's parseIntent can again
			// decide whether a further foreman exists.
			bundle.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
			bundle.putBoolean("foremanIsClose", true);
			bundle.putSerializable("foreman_list", (Serializable) foremanList);
			bundle.putSerializable("foreman_map_foreman_list", (Serializable) nearbyForemanList);
			bundle.putSerializable("nearby_house", searchHouse);
			bundle.putInt("foremanIndex", index);
			// When the caller gave no source, the next page gets "APP_FOREMAN_DETAIL", which
			// counts as non-booking.
			if (StringUtils3.isNullOrEmpty(orderSourceName)) {
				bundle.putString("order_source_name", "APP_FOREMAN_DETAIL");
			} else {
				bundle.putString("order_source_name", orderSourceName);
			}
			PageNavigator.startActivity(this, ForemanSelectDetailActivity.class, bundle, R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out, false);
		}
	}

	@Subscribe
	public void onEventCloseThis(EventBusItems.CloseForemanDetail event) {
		// Closes the screen without setting any result.
		finish();
	}

}
