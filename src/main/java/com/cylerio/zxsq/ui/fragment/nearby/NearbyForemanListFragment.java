/*
 * Shows a paged list of foremen near a chosen house or the current site, with a
 * recommended-foreman header, a sort RadioGroup, an area filter popup and an effect-image panel
 * when there are no results. initExtras creates the adapter and presenter and calls loadForemen,
 * which places the loading layout, scrolls the list and posts loadRunnable. loadRunnable calls
 * requestForemanList, which builds the query from the checked sort button, searchHouse (or the
 * site's coordinates) and the area popup. The presenter then answers through showForemanList,
 * showEffectImgs or showError. Search results, filter dismissal and EventBus refresh events all
 * change searchHouse or the filter and then reload through loadForemen.
 */
package com.cylerio.zxsq.ui.fragment.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.http.bean.foreman.EffectImg;
import com.cylerio.zxsq.http.bean.foreman.EffectImgs;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.LinearLayoutAutoNewLine;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.UrlConfig;
import unnamed.AppContext;
import unnamed.AppPrefs;
import unnamed.AreaLookup;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanAdapter;
import unnamed.ForemanListPresenter;
import unnamed.ForemanListView;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ListViewHelper;
import unnamed.ListViewHolder;
import unnamed.OrderCallback;
import unnamed.OrderPhonePopManager;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.TagFilterWindow;
import unnamed.ViewStyleUtils;

/**
 * 附近 工长列表
 */
public class NearbyForemanListFragment extends BaseIdFragment implements ForemanListView {

	private CommonActionBar actionBar;
	private XListView listView;
	/**
	 * headView holds the recommended foremen and selectView holds filterGroup until scrolling
	 * moves it into stickyContainer; effectView is inflated from a ViewStub only when effect
	 * images first arrive.
	 */
	private ViewGroup headView, stickyContainer, effectView, selectView, recommendTitle;
	private DataLoadingLayout loadingLayout;
	private ForemanAdapter foremanAdapter;
	private RadioGroup filterGroup;
	private ViewGroup filterView;
	private RadioButton filterButton;
	/**
	 * Stays null until a refresh response carries a non-empty area list, and until then requests
	 * send an empty area id string.
	 */
	private TagFilterWindow areaPopup;
	private LinearLayout recommendLayout;
	private View backToTopView;
	/**
	 * 传递过来的参数
	 */
	public NearbySearchHouse searchHouse;
	/**
	 * 防止快速重复点击
	 */
	private long lastFilterClickTime;

	/**
	 * Created in initExtras; requestForemanList dereferences it, so no request may run before
	 * initExtras.
	 */
	private ForemanListPresenter presenter;

	/**
	 * Runs showPopupRunnable and loadRunnable; onDestroy removes both so neither touches views
	 * after the fragment is gone.
	 */
	private Handler handler = new Handler();
	/**
	 * 是否第一次滚动些操作
	 */
	private boolean scrollTemp = true;
	/**
	 * maintab进入
	 */
	private boolean fromMainActivity;

	private boolean showTitle = true;
	/**
	 * Set by onEventRefresh; loadForemen passes it as the force flag to scrollListToTop, which
	 * clears it after scrolling to the very top.
	 */
	private boolean pendingRefresh;

	/**
	 * Without the showTitle argument, onCreate falls back to true, so the action bar is shown.
	 */
	public static NearbyForemanListFragment newInstance(NearbySearchHouse searchHouse) {
		Bundle args = new Bundle();
		args.putSerializable("nearby_house", searchHouse);
		NearbyForemanListFragment fragment = new NearbyForemanListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static NearbyForemanListFragment newInstance(NearbySearchHouse searchHouse, boolean showTitle) {
		Bundle args = new Bundle();
		args.putSerializable("nearby_house", searchHouse);
		args.putBoolean("showTitle", showTitle);
		NearbyForemanListFragment fragment = new NearbyForemanListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate; with none, searchHouse stays null and requests
		// use the current site's coordinates.
		if (getArguments() != null) {
			searchHouse = (NearbySearchHouse) getArguments().getSerializable("nearby_house");
			showTitle = getArguments().getBoolean("showTitle", true);
		}
		super.onCreate(savedInstanceState);
		statsExcluded = true;
		// Paired with the unregister in onDestroy; delivers onEventToForemanList and
		// onEventRefresh.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getLayoutId() {
		return com.cylerio.hz.R.layout.fragment_nearby_foremanlist_layout;
	}

	@SuppressWarnings("WrongConstant")
	@Override
	public void initViews() {
		// Uses actionBar, which initData looks up, so initData has to run before this method.
		actionBar.setActionBarTitleHint("搜索小区、工长名字");
		// Tapping the title opens SearchAddressActivity with request code 5001, which
		// onActivityResult handles.
		actionBar.setTitleWithClick(searchHouse == null ? "" : StringUtils3.defaultIfEmpty(searchHouse.getHouseName(), ""),
				new BaseClickListener(className, "searchClick") {
					@Override
					public void handleClick(View v) {
						Bundle b = new Bundle();
						// fromMainActivity is read at click time, after the assignment below has
						// already run.
						if (fromMainActivity) {
							b.putString("search_source", MainActivity.class.getSimpleName());
							PageNavigator.startActivity(NearbyForemanListFragment.this, SearchAddressActivity.class, b, 5001);
						} else {
							PageNavigator.startActivity(NearbyForemanListFragment.this, SearchAddressActivity.class, b, 5001, R.anim.abc_fade_in, R.anim.abc_fade_out);
						}
					}
				});
		// Compares simple class names, so any activity class with the same simple name as
		// MainActivity also counts as embedded.
		fromMainActivity = (getActivity() != null) && //嵌套在首页时为true
				getActivity().getClass().getSimpleName().equals(MainActivity.class.getSimpleName());
		if (!fromMainActivity) {
			actionBar.setLeftImgBtnWithListener(com.cylerio.hz.R.drawable.back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish(); //显示返回时，点击关闭页面
				}
			});
		}
		actionBar.getBottomLine().setVisibility(View.GONE);
		if (!showTitle) {
			actionBar.setVisibility(View.GONE);
		} else {
			actionBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		actionBar = (CommonActionBar) findView(R.id.action_bar);
		listView = (XListView) findView(com.cylerio.hz.R.id.xlistview_vertical);
		// Headers are added here, before initExtras sets the adapter, since on older Android
		// versions ListView only accepts headers added before setAdapter.
		addListHeaders();
		stickyContainer = (ViewGroup) findView(com.cylerio.hz.R.id.rl_content_parent);
		loadingLayout = (DataLoadingLayout) findView(com.cylerio.hz.R.id.container);
		initBackToTop(getView());
	}

	private void addListHeaders() {
		headView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(com.cylerio.hz.R.layout.include_foremanlist_head, null);
		recommendLayout = (LinearLayout) headView.findViewById(com.cylerio.hz.R.id.linearLayout);
		recommendTitle = (ViewGroup) headView.findViewById(com.cylerio.hz.R.id.recomment_title);
		// Both headers start hidden; showForemanList reveals selectView and showRecommend reveals
		// headView only when there are recommendations.
		headView.setVisibility(View.GONE);
		listView.addHeaderView(headView);

		selectView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(com.cylerio.hz.R.layout.include_nearby_select, null);
		selectView.setVisibility(View.GONE);
		filterGroup = (RadioGroup) selectView.findViewById(com.cylerio.hz.R.id.rg_filter);
		filterView = (ViewGroup) selectView.findViewById(com.cylerio.hz.R.id.rb_filter);
		// filterButton must be the first child of the rb_filter view; its checked state mirrors
		// whether the area popup is open or has selections.
		filterButton = (RadioButton) filterView.getChildAt(0);
		listView.addHeaderView(selectView);
	}

	@Override
	public void initListeners() {


		listView.setLoadOptions(false, false, true, false);
		// Pull-to-refresh replaces the list and load-more appends to it; both read the current
		// sort and area filter.
		listView.setXListViewListener(new XListView.OnListDataListener() {
			@Override
			public void onRefresh() {
				requestForemanList(true);
			}

			@Override
			public void onLoadMore() {
				requestForemanList(false);
			}
		});
		// Every sort option reloads from scratch through loadForemen(null); requestForemanList
		// later maps the checked id to a sort type.
		filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					case com.cylerio.hz.R.id.rb_star_no1:
						trackPageEvent("sortItemClick1");
						loadForemen(null);
						break;
					case com.cylerio.hz.R.id.rb_comment_no1:
						trackPageEvent("sortItemClick2");
						loadForemen(null);
						break;
					case com.cylerio.hz.R.id.rb_site_no1:
						trackPageEvent("sortItemClick3");
						loadForemen(null);
						break;
				}
				// Runs for any checked id, including ones not listed, so the text sizes always
				// follow the current selection.
				showSubmitSuccess();
			}
		});
		// Consumes every touch event by returning true, so the RadioButton never toggles itself.
		// An ACTION_UP within 100 ms of the last accepted one is ignored, so a second tap 60 ms
		// after the first does nothing.
		filterView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastFilterClickTime > 100) {
					trackPageEvent("filterClick");
					lastFilterClickTime = System.currentTimeMillis();
					//已展开则关闭
					if (areaPopup != null && areaPopup.isShowing()) {
						areaPopup.dismiss();
					} else {
						// If the list's scroll offset has reached selectView's Y position, the
						// popup toggles at once; otherwise the toggle is posted with zero delay
						// and runs on a later pass of the message loop.
						if (listView.getScrollY() >= selectView.getY()) {
							toggleAreaPopup();
						} else {
							scrollListToTop(false, false);
							handler.postDelayed(showPopupRunnable, 0);
						}
					}
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new BaseItemClickListener(className, "foremanlistclick") {
			@Override
			public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
				onForemanItemClick(parent, position);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Captured once on the first onScroll as the visible item count plus one; with 6 rows
			// visible it becomes 7, and the back-to-top button shows from first visible item 8.
			int backToTopPosition;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int VisibleItemCount,
								 int totalItemCount) {
				// Once item 2 scrolls to the top, filterGroup is re-parented from selectView into
				// stickyContainer so it stays pinned; the child-count checks keep it from being
				// moved again on every callback. Scrolling back above item 2 returns it.
				if (firstVisibleItem >= 2 && selectView.getChildCount() > 0 && stickyContainer.getChildCount() == 0) {
					selectView.removeView(filterGroup);
					stickyContainer.addView(filterGroup);
					stickyContainer.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem < 2 && stickyContainer.getChildCount() > 0 && selectView.getChildCount() == 0) {
					stickyContainer.removeView(filterGroup);
					selectView.addView(filterGroup);
					stickyContainer.setVisibility(View.GONE);
				}
				if (backToTopPosition == 0) {
					backToTopPosition = VisibleItemCount + 1;
				}

				backToTopView.setVisibility(firstVisibleItem > backToTopPosition ? View.VISIBLE : View.GONE);
				showScrollHint(firstVisibleItem, VisibleItemCount);
			}
		});

	}


	/**
	 * Checks star, then comment, then site, then filterButton; the first checked option gets 16sp
	 * text and all the others get 14sp. With none checked, all four are 14sp.
	 */
	public void showSubmitSuccess() {
		final RadioButton rb_star_no1 = (RadioButton) findView(com.cylerio.hz.R.id.rb_star_no1);
		final RadioButton rb_comment_no1 = (RadioButton) findView(com.cylerio.hz.R.id.rb_comment_no1);
		final RadioButton rb_site_no1 = (RadioButton) findView(com.cylerio.hz.R.id.rb_site_no1);

		if (rb_star_no1.isChecked()) {
			rb_star_no1.setTextSize(16.0f);
			rb_comment_no1.setTextSize(14.0f);
			rb_site_no1.setTextSize(14.0f);
			filterButton.setTextSize(14.0f);
		} else if (rb_comment_no1.isChecked()) {
			rb_star_no1.setTextSize(14.0f);
			rb_comment_no1.setTextSize(16.0f);
			rb_site_no1.setTextSize(14.0f);
			filterButton.setTextSize(14.0f);
		} else if (rb_site_no1.isChecked()) {
			rb_star_no1.setTextSize(14.0f);
			rb_comment_no1.setTextSize(14.0f);
			rb_site_no1.setTextSize(16.0f);
			filterButton.setTextSize(14.0f);
		} else if (filterButton.isChecked()) {
			rb_star_no1.setTextSize(14.0f);
			rb_comment_no1.setTextSize(14.0f);
			rb_site_no1.setTextSize(14.0f);
			filterButton.setTextSize(16.0f);
		} else {
			rb_star_no1.setTextSize(14.0f);
			rb_comment_no1.setTextSize(14.0f);
			rb_site_no1.setTextSize(14.0f);
			filterButton.setTextSize(14.0f);
		}
	}


	/**
	 * Fires at most once per fragment instance: scrollTemp is cleared before the popup is
	 * requested. With 6 rows visible, it fires when the first visible item passes 6.
	 */
	private void showScrollHint(int currentFirstVisibleItem, int visibleCount) {
		if (currentFirstVisibleItem > visibleCount && scrollTemp) {
			scrollTemp = false;
			OrderPhonePopManager.obtainWithSource(getActivity(), className)
					.setOrderCallback(new OrderCallback() {
						@Override
						public void onSuccess() {
							OrderPhonePopManager.startOrder(getActivity());
						}

						@Override
						public void onError(String message) {

						}
					}).showAutoPopup(className);
		}
	}

	/**
	 * @param showLoading 为true，显示加载并滚动列表
	 * @param force       为true，滚动到列表顶部
	 * @return 始终为0
	 */
	private int scrollListToTop(boolean showLoading, boolean force) {
		// With force, the list jumps to position 0 at offset 0 and pendingRefresh is cleared.
		// Otherwise it moves to position 2 with the row 8dp above the top (-24 px at density 3).
		// With showLoading false, nothing happens.
		if (showLoading && force) {
			pendingRefresh = false;
			loadingLayout.showLoading();
			listView.smoothScrollToPositionFromTop(0, 0, 0);
		} else if (showLoading) {
			loadingLayout.showLoading();
			listView.smoothScrollToPositionFromTop(2,
					(int) (-8.0f * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density),
					0); //首条Item顶部和ListView顶部距离（像素）
		}
		return 0;
	}

	/**
	 * The position is resolved through the parent's adapter, which counts header rows; a null item
	 * is dropped by openForemanDetail.
	 */
	private void onForemanItemClick(AdapterView<?> parent, int position) {
		openForemanDetail((ForemanBean) parent
				.getAdapter().getItem(position), true);
	}

	/**
	 * hasList is true for list taps and false for recommended tiles. Only list taps pass the
	 * current list and the tapped index (from indexOf, so -1 if absent), and the cast assumes the
	 * adapter's list is Serializable.
	 */
	private void openForemanDetail(ForemanBean foreman, boolean hasList) {
		if (foreman == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("nearby_house", searchHouse);
		bundle.putString("foreman_id", foreman.foremanId);
		bundle.putString("foreman_name", foreman.realName);
		if(hasList){
			if(foremanAdapter!=null){
				List<ForemanBean> lis =  foremanAdapter.getItems();
				int index = lis.indexOf(foreman);
				bundle.putInt("foremanIndex", index);
				bundle.putSerializable("foreman_list", (Serializable) lis);
			}
			// Carries the same list under a second key, but only when the list is non-empty.
			if(foremanAdapter!=null && foremanAdapter.getItems().size()>0){
				bundle.putSerializable("foreman_map_foreman_list",(Serializable)foremanAdapter.getItems());
			}

		}

		DeviceInfoHelper.putPushOtherExtras(bundle, "", "", foreman.foremanId, "");
		bundle.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
		// The marker extra tells the detail screen it was opened from this list.
		PageNavigator.startActivity(getActivity(), ForemanOnlineDetailActivity.class, bundle, false);
	}

	@SuppressWarnings("WrongConstant")
	@Override
	public void initExtras() {
		if (getActivity() == null) {
			return;
		}
		// The adapter and the fixed header height are set up only once, but the presenter is
		// rebuilt and a fresh load starts on every call.
		if (foremanAdapter == null) {
			foremanAdapter = new ForemanAdapter(getActivity());
			listView.setAdapter(foremanAdapter);
			//设置假顶 view
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (50 * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density));
			// Fixes the select header at 50dp, for example 100 px at density 2.
			selectView.setLayoutParams(params); //ListView，设置顶部View属性；
		}
		presenter = new ForemanListPresenter(this);
		loadForemen(null);
	}

	/**
	 * Sort type is 0, 1 or 2 for the star, comment and site buttons, and -1 when none is checked.
	 */
	private void requestForemanList(boolean refresh) {
		int sortType;
		int id = filterGroup.getCheckedRadioButtonId();
		if (id == com.cylerio.hz.R.id.rb_star_no1) {
			sortType = 0;
		} else if (id == com.cylerio.hz.R.id.rb_comment_no1) {
			sortType = 1;
		} else if (id == com.cylerio.hz.R.id.rb_site_no1) {
			sortType = 2;
		} else {
			sortType = -1;
		}
		SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
		// Without site info, falls back to a site looked up by a fixed city name.
		if (siteInfo == null) {
			siteInfo = AreaLookup.findSiteInfo("成都");
		}
		// With no searchHouse, the site's coordinates are used and keyword and search input are
		// empty.
		if (searchHouse == null) {
			String lng = siteInfo.getLng();
			String lat = siteInfo.getLat();
			presenter.loadForemen(refresh, "", lng, lat, sortType,
					areaPopup == null ? "" : areaPopup.getSelectedAreaIds(), "", siteInfo.getSite_id());
		} else {
			// The house name is sent as the keyword only when there is no typed search input. For
			// example, input "" and house "X" send key "X"; typed input sends key "" plus the
			// input.
			String key = StringUtils3.isEmpty(searchHouse.getSearchInput()) ? searchHouse.getHouseName() : "";
			String lng = searchHouse.getLng();
			String lat = searchHouse.getLat();
			presenter.loadForemen(refresh, key, lng, lat, sortType,
					areaPopup == null ? "" : areaPopup.getSelectedAreaIds(), searchHouse.getSearchInput(), siteInfo.getSite_id());
		}

	}

	/**
	 * 工长列表回调
	 */
	@Override
	public void showForemanList(boolean refresh, ForemanListBean foremanListBean, boolean list) {
		// Ignores responses that arrive after the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		loadingLayout.hide();
		listView.stopRefresh();
		listView.stopLoadMore();
		selectView.setVisibility(View.VISIBLE);

		// The list flag turns both manual and automatic paging on or off for the next scroll.
		if (!list) {
			listView.setPullLoadEnable(false);
			listView.setAutoLoadMoreEnable(false);
		} else {
			listView.setPullLoadEnable(true);
			listView.setAutoLoadMoreEnable(true);
		}
		// A refresh replaces the rows and rebuilds the recommendations and area filter; a
		// load-more only appends.
		if (refresh) {
			foremanAdapter.setItems(foremanListBean.foremanList);
			showRecommend(foremanListBean.recommend_foreman);
			updateAreaFilter(foremanListBean);
		} else {
			foremanAdapter.appendItems(foremanListBean.foremanList);
		}

		// Real results hide the effect-image panel that an earlier empty result may have shown.
		if (effectView != null) {
			effectView.setVisibility(View.GONE);
		}
		showSubmitSuccess();
	}

	/**
	 * The list is stored as the tag even when empty. Recommendations show only when the action bar
	 * title is empty, so none appear while a house name is shown.
	 */
	private void showRecommend(final List<ForemanBean> recommendForeman) {
		recommendLayout.setTag(recommendForeman);
		if (recommendForeman != null && recommendForeman.size() != 0 && StringUtils3.isEmptyText(actionBar.getmTvTitle().getText())) {
			setRecommendVisible(View.VISIBLE);
			headView.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.VISIBLE);
			// Cleared before rebuilding so repeated refreshes do not stack duplicate tiles.
			recommendLayout.removeAllViews(); //清除附近推荐工长集合
			for (final ForemanBean foreman : recommendForeman) { //item加入LinearLayout容器
				View foremanLayout = LayoutInflater.from(getActivity()).inflate(com.cylerio.hz.R.layout.include_nearby_recommend_item, recommendLayout, false);
				ListViewHolder viewHolder = new ListViewHolder(foremanLayout);
				bindForemanItem(foreman, viewHolder);
				recommendLayout.addView(foremanLayout); //添加推荐工长头像
				foremanLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						trackPageEvent("recommendForemanClick");
						openForemanDetail(foreman, false);
					}
				});
			}
		} else {
			recommendLayout.setVisibility(View.GONE);
			setRecommendVisible(View.GONE);
		}
	}

	/**
	 * Builds the popup from the first non-empty area list, fills a popup whose tag list is still
	 * empty, and hides the filter button when no areas arrive. A popup that already has tags keeps
	 * them, and later area data is ignored.
	 */
	private void updateAreaFilter(ForemanListBean forenameBean) {
		filterView.setVisibility(View.VISIBLE);
		if (areaPopup == null && forenameBean != null && forenameBean.area != null && forenameBean.area.size() > 0) { //首次，有区域数据；
			areaPopup = new TagFilterWindow(getActivity(), forenameBean.area); //设置给areaPopup
			areaPopup.setTrackPage(className);
		} else if (areaPopup != null && areaPopup.getTagList().size() == 0
				&& forenameBean != null && forenameBean.area != null && forenameBean.area.size() > 0) { //areaPopup对象创建之后，又有了区域数据，就设置；
			areaPopup.setTagList(forenameBean.area);
		} else if (areaPopup != null && areaPopup.getTagList().size() == 0 && forenameBean != null && forenameBean.area != null && forenameBean.area.size() == 0) {
			filterView.setVisibility(View.GONE);
		} else if (forenameBean.area == null || forenameBean.area.size() == 0) {
			filterView.setVisibility(View.GONE);
		}
	}


	/**
	 * Passing the message makes loadForemen show it with a reload button instead of starting a
	 * request.
	 */
	@Override
	public void showError(String msg) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadForemen(msg);
	}

	/**
	 * 效果图回调
	 */
	@Override
	public void showEffectImgs(List<EffectImgs> effectImgses, boolean refresh) {
		// Paging is always disabled here; only a refresh clears the rows and shows the images, so
		// a load-more answer just stops the spinners.
		loadingLayout.hide();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullLoadEnable(false);
		if (refresh) {
			foremanAdapter.setItems(new ArrayList<ForemanBean>());
			showEffectImgs(effectImgses);
		}
	}

	/**
	 * The title is re-added only when it has no parent, since adding a view that already has a
	 * parent throws.
	 */
	private void setRecommendVisible(int visibility) {
		if (getActivity() == null) {
			return;
		}
		if (visibility == View.GONE) {
			headView.removeView(recommendTitle);
			headView.setPadding(0, 0, 0, 0);
		} else {
			if (recommendTitle.getParent() == null) {
				headView.addView(recommendTitle);
			}
			// An 8dp padding, for example 24 px at density 3, is applied on all sides when
			// recommendations are shown.
			int margin = (int) (8 * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density);
			headView.setPadding(margin, margin, margin, margin);
		}
	}

	private void bindForemanItem(final ForemanBean foreman, ListViewHolder viewHolder) {
		ImageView avatarIV = (ImageView) viewHolder.getView(com.cylerio.hz.R.id.iv_item_foreman_head);
		ImageView rankLevelIv = (ImageView) viewHolder.getView(com.cylerio.hz.R.id.icon_row);
		ImageView rankBgIv = (ImageView) viewHolder.getView(com.cylerio.hz.R.id.icon_row_bg);
		TextView nameTv = (TextView) viewHolder.getView(com.cylerio.hz.R.id.tv_name);
		TextView scoreTv = (TextView) viewHolder.getView(com.cylerio.hz.R.id.tv_score);
		GlideUtils.loadImage(avatarIV, this, foreman.avatarImg, ImageLoadOptions.Companion.getHeaderOptions());
		ViewStyleUtils.bindText(nameTv, foreman.realName);
		// A missing score defaults to "5.0"; a non-numeric one makes Float.valueOf throw.
		String foremanScore = StringUtils3.defaultIfEmpty(foreman.score, "5.0");
		float score = Float.valueOf(foremanScore);
		//保留一位小数，向下舍入
		DecimalFormat format = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.DOWN);
		foremanScore = format.format(score);
		if (score != 0) {
			setScoreText(scoreTv, foremanScore);
		} else {
			setScoreText(scoreTv, "5.0");
		}
		//等级图标
		String rankLevelNum = StringUtils3.defaultIfEmpty(foreman.rankLevelNum, "0.0");
		float rankLevel = Float.valueOf(rankLevelNum); //等级数字；
		updateRankBadge(rankLevelIv, rankBgIv, rankLevel);
	}

	/**
	 * 更新等级标识图片
	 */
	private void updateRankBadge(ImageView rankLevelIv, ImageView rankBgIv, float rankLevel) {
		rankLevelIv.setVisibility(View.VISIBLE); //图片，设置显示
		rankBgIv.setVisibility(View.VISIBLE); //图片，设置显示
		// [4, 5) gets the four badge, 5 and above gets the other badge, and anything lower hides
		// both images; for example 4.5, 5.2 and 3.9 give four, other and hidden.
		if (rankLevel >= 4 && rankLevel < 5) {
			rankLevelIv.setImageResource(com.cylerio.hz.R.drawable.nearby_foreman_head_bottom_four_bg2);
		} else if (rankLevel >= 5) {
			rankLevelIv.setImageResource(com.cylerio.hz.R.drawable.nearby_foreman_head_bottom_bg2);
		} else {
			rankLevelIv.setVisibility(View.GONE); //图片，设置隐藏
			rankBgIv.setVisibility(View.GONE); //图片，设置隐藏
		}
	}

	private void setScoreText(TextView tv, String score) {
		// The label is grey and the score plus unit red, both 12. indexOf finds the score after
		// the label, and a score of zero or less hides the view.
		float curScore = Float.valueOf(score);
		String s1 = "口碑：", s2 = score, s3 = "分";
		String scoreText = s1 + s2 + s3;
		final SpannableString ss = new SpannableString(scoreText);
		ViewStyleUtils.applySpan(ss, 12, com.cylerio.hz.R.color.color_999999, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ViewStyleUtils.applySpan(ss, 12, com.cylerio.hz.R.color.color_ff4646, scoreText.indexOf(s2), scoreText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (curScore > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(ss);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	private Runnable showPopupRunnable = new Runnable() {

		@Override
		public void run() {
			toggleAreaPopup();
		}
	};

	/**
	 * Does nothing until the popup exists. The filter button is checked while the popup is open,
	 * and each toggle also scrolls the list back to the filter position.
	 */
	private void toggleAreaPopup() {
		if (areaPopup == null) { //区域
			return;
		}
		if (areaPopup.isShowing()) {
			areaPopup.dismiss();
			filterButton.setChecked(false);
		} else {
			filterButton.setChecked(true);
			areaPopup.showAsDropDown(filterGroup, 0, 0); //显示在：id(rg_filter) 这个View，的下方（Y轴坐标为：0）；
		}

		/**
		 * 打开筛选时，归位布局；
		 */
		listView.smoothScrollToPositionFromTop(2,
				(int) (-8.0f * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density),
				0); //首条Item顶部和ListView顶部距离

		// Replaced on every toggle. On dismiss, a changed selection drops a house-name search (one
		// with no typed input) and clears the title, so the reload uses the site location. The new
		// ids are then stored so dismissing again with the same selection does not reload.
		areaPopup.setDismissCallback(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				filterButton.setChecked(areaPopup.hasSelectedTags());
				String curIds = areaPopup.getSelectedAreaIds();
				if (!curIds.equals(areaPopup.getStoredSelectedIds())) {
					if (searchHouse != null && StringUtils3.isEmpty(searchHouse.getSearchInput())) {
						actionBar.setActionBarTitle("");
						searchHouse = null;
					}
					loadForemen(null);
					areaPopup.setSelectedIds(curIds);
				}
				showSubmitSuccess();

			}
		});
		showSubmitSuccess();
	}

	private void loadForemen(String errorMsg) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
		// With the effect panel visible or fewer than 5 rows (for example 3), the loading layout
		// covers from the top. Otherwise it starts below selectView's height so the filter stays
		// visible. Needs foremanAdapter, so it must follow initExtras.
		if ((effectView != null && effectView.getVisibility() == View.VISIBLE) || foremanAdapter.getItems().size() == 0
				|| foremanAdapter.getItems().size() < 5) {
			params.topMargin = 0;
		} else {
			params.topMargin = selectView.getHeight();
		}
		loadingLayout.setLayoutParams(params);

		if (!StringUtils3.isEmpty(errorMsg)) {
			loadingLayout.showErrorMessage(errorMsg);
			loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadForemen(null);
				}
			});
		} else {
			// The scroll starts first, and the request is posted to run on a later pass, after the
			// scroll has begun.
			scrollListToTop(true, pendingRefresh);
			handler.postDelayed(loadRunnable, 0);
		}
	}

	/**
	 * Shows loading again and always requests a refresh, replacing the current rows.
	 */
	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			loadingLayout.showLoading();
			requestForemanList(true);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(showPopupRunnable);
			handler.removeCallbacks(loadRunnable);
		}
		EventBus.getDefault().unregister(this); //事件总线，解注册；
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5001 is the title-search request; when embedded in MainActivity, the result is ignored.
		// data is assumed non-null on RESULT_OK.
		if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
			if (fromMainActivity) {
				return;
			}

			searchHouse = (NearbySearchHouse) data.getSerializableExtra("nearby_house");
			// With no house in the result, searchHouse becomes null and applySearchResult clears
			// the title and reloads for the current location.
			if (searchHouse != null) {
				// Saves the chosen house as JSON under "nearbySearchHis".
				AppPrefs.getInstance().putString("nearbySearchHis", JSON.toJSONString(searchHouse)); //回写到Sp；
				// The isSearch extra picks SEARCH over NEARBY for the shared search state.
				if (data.getBooleanExtra("isSearch", false)) {
					SearchStateInfo.getInstance().setIsSearch(SearchStateInfo.SEARCH);
				} else {
					SearchStateInfo.getInstance().setIsSearch(SearchStateInfo.NEARBY);
				}
			}
			applySearchResult();
		}
	}

	/**
	 * Sets the title before reloading, which controls whether showRecommend shows recommendations
	 * afterwards.
	 */
	private void applySearchResult() { //接受搜索结果；
		actionBar.setActionBarTitle(searchHouse == null ? "" : searchHouse.getHouseName());
		syncAreaFilter();
		loadForemen(null);
	}

	/**
	 * Resets the area selection only for a house-name choice with no typed input, and syncs the
	 * filter button to it.
	 */
	private void syncAreaFilter() {
		if (areaPopup != null
				&& searchHouse != null && StringUtils3.isEmpty(searchHouse.getSearchInput()) && filterButton != null) {
			areaPopup.resetFilter();
			filterButton.setChecked(areaPopup.hasSelectedTags());
		}
	}

	private void showEffectImgs(final List<EffectImgs> effectImgses) {
		if (getView() == null) {
			return;
		}
		// A ViewStub inflates only once, so the inflated panel is cached in effectView and reused.
		if (effectView == null) {
			effectView = (ViewGroup) ((ViewStub) getView().findViewById(com.cylerio.hz.R.id.viewstub_foreman_list_effect)).inflate();
		}
		TextView tvEffectImg = (TextView) effectView.findViewById(com.cylerio.hz.R.id.tv_goto_look); //查看真实案例
		LinearLayoutAutoNewLine searchNone = (LinearLayoutAutoNewLine) effectView.findViewById(com.cylerio.hz.R.id.listview_search_none);
		searchNone.setMaxLine(Integer.MAX_VALUE);
		effectView.setVisibility(View.VISIBLE);
		if (effectImgses != null && effectImgses.size() > 0) {
			searchNone.setVisibility(View.VISIBLE);
			searchNone.setOnContentChangListener(new LinearLayoutAutoNewLine.OnContentChangeListener<EffectImgs>() {
				@Override
				public void onBindImageItem(View view, int position,
							  ImageView photoIv, TextView nameTv, EffectImgs item) {
					// Items without images clear the name and load an empty image, and get no tag,
					// so the click handler ignores them.
					if (item == null || item.getImgs() == null || item.getImgs().size() <= 0) {
						nameTv.setText("");
						GlideUtils.loadImage(photoIv, NearbyForemanListFragment.this, "", ImageLoadOptions.Companion.getPhotoOptions());
						return;
					}
					// Only the first image of each group is shown.
					EffectImg effectImg = item.getImgs().get(0);
					GlideUtils.loadImage(photoIv, NearbyForemanListFragment.this, effectImg.getImg_url(), new ImageLoadOptions.Builder()
							.setPlaceholderResId(com.cylerio.hz.R.drawable.bg_photo_default)
							.setCornerRadius((int) (152 * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density))
							.setBorderWidth((int) (95 * ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density))
							.build());
					ViewStyleUtils.updateVisibility(nameTv, item == null ? "" : effectImg.getName(), null, "");
					// The tag carries the item to onEffectImgClick.
					view.setTag(item);
				}

				@Override
				public void onBindTextItem(View convertView, int position, TextView priceTv,
							  EffectImgs item) {

				}

				@Override
				public boolean isTextOnly() {
					return false;
				}
			});
			searchNone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (view.getTag() != null) {
						onEffectImgClick(view);
					}
				}
			});
			// Listeners are attached before the list is set so the first binding uses them.
			searchNone.setList(effectImgses);
		} else {
			searchNone.setVisibility(View.GONE);
		}
		tvEffectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMasterCase();
			}
		});
	}

	/**
	 * 点击效果图，查看大图；
	 */
	private void onEffectImgClick(View convertView) {
		// Groups with an album id open the album browser; otherwise every non-empty image URL is
		// collected and the simple browser opens at index 0.
		EffectImgs item = (EffectImgs) convertView.getTag();
		if (item != null && item.getImgs() != null && item.getImgs().size() > 0) {
			trackPageEvent("guessLikeClick");
			List<String> imgList = new ArrayList<String>();
			Bundle b = new Bundle();
			if(!StringUtils3.isEmpty(item.getImgs().get(0).getAlbum_id())){
				EffctImgBrowseActivity.launcher.startByAlbum(getActivity(),item.getImgs().get(0).getAlbum_id(),"");
			}else {
				for (int i = 0; i < item.getImgs().size(); i++) {
					if (item.getImgs().get(i) != null && !StringUtils3.isEmpty(item.getImgs().get(i).getImg_url())) {
						imgList.add(item.getImgs().get(i).getImg_url());
					}
				}
				b.putStringArrayList("image_urls", (ArrayList<String>) imgList);
				b.putInt("position", 0);
				PageNavigator.startActivity(getActivity(), ImageSimpleBrowseActivity.class, b, -1);
			}

		}
	}

	private void goToMasterCase() {
		trackPageEvent("goSeeClick");
		// The URL is the host's base URL followed by the owner-case path.
		String url = AppContext.getInstance().getHostConfig().getBaseUrl() + UrlConfig.getOwnerCasePath();
		PageNavigator.openWebPage(getActivity(), url, "", "业主案例", "false", "false", "false", "0", false);
	}

	private void initBackToTop(View rootView) {
		backToTopView = rootView.findViewById(com.cylerio.hz.R.id.backtotop_tv);
		// Hidden at first; the scroll listener shows it once the list passes backToTopPosition.
		backToTopView.setVisibility(View.GONE);
		backToTopView.setOnClickListener(new BaseClickListener(className, "backtotop") {
			@Override
			public void handleClick(View v) {
				ListViewHelper.scrollToTop(listView);
			}
		});
	}

	@Subscribe
	public void onEventToForemanList(NearbySearchHouse nearbyHouse) {
		// A house posted on the bus opens a separate list activity for it instead of changing this
		// list.
		if (nearbyHouse == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("nearby_house", nearbyHouse);
		//启动list页
		PageNavigator.startActivity(this, NearbyForemanListActivity.class, bundle, -1);
	}

	@Subscribe
	public void onEventRefresh(EventBusItems.Refresh refresh) {
		// resetSearch runs before loadForemen, so the empty list gives a zero loading margin and
		// the null searchHouse makes the request use site coordinates. pendingRefresh forces a
		// scroll to the very top.
		pendingRefresh = true;
		resetSearch();
		loadForemen(null);
	}

	/**
	 * Clears rows, area selection and search house but not the sort choice, so the next request
	 * keeps the checked sort.
	 */
	public void resetSearch() {
		if (foremanAdapter != null) {
			foremanAdapter.setItems(new ArrayList<ForemanBean>());
		}
		if (areaPopup != null) {
			areaPopup.resetFilter();
			filterButton.setChecked(areaPopup.hasSelectedTags());
		}
		searchHouse = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Restores the action bar status bar color each time the fragment becomes visible again.
		if (!hidden) {
			setStatusBarColor(com.cylerio.hz.R.color.actionbar_bg);
		}
		super.onHiddenChanged(hidden);
	}


}
