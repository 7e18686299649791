/*
 * Shows the decoration-bible article list, headed by a row of sort categories. Loading runs in two
 * steps through the presenter: first the categories arrive in onSortListSuccess, then
 * selectDefaultSort picks the category named by the intent's "param_bible_type", or the first one,
 * and requests its articles. Results come back through onBibleListSuccess, onBibleListLoadMore,
 * onBibleListNoMore or onBibleListFailure. On each reload the category row is inserted as item 0
 * of the data, a new adapter is built, and a posted runnable scrolls the row to the selected
 * category. The activity also runs a back-to-top button, a floating red packet and a discount
 * booking button, and it listens on EventBus between initView and onDestroy for red packet
 * refreshes.
 */
package com.cylerio.zxsq.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.api.bean.hzfriend.BibleSortListBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.search.SearchArticleActivity;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import unnamed.EventReporter;
import unnamed.BibleAdapter;
import unnamed.BiblePresenter;
import unnamed.BibleView;
import unnamed.AreaLookup;
import unnamed.PageNavigator;
import unnamed.ListViewHelper;
import unnamed.RedPacketManager;
import unnamed.AppPrefs;
import unnamed.OrderPhonePopManager;
import unnamed.StringUtils3;
import unnamed.TrackClickListener;

/**
 * 装修圣经
 */
public class DecorateBibleActivity extends BaseIdActivity implements BibleView{

    private CommonActionBar actionBar;
    private XListView listView;
    private BibleAdapter adapter;
    private DataLoadingLayout loadingLayout;
    private DataLoadingLayout listLoadingLayout;
    private FloatingRPView floatingRedPacketView;
    private ImageButton discountBookingButton;
    private BiblePresenter presenter;

    /**
     * Id of the category whose articles are shown; it stays empty until selectDefaultSort picks
     * one.
     */
    private String selectedSortId = "";
    /**
     * 圣经跳过来的页面 或者 选中的id
     */
    private String bibleType;
    /**
     * Categories from the server. Null means they have not loaded yet, and the pull refresh then
     * reloads them instead of the articles.
     */
    private List<BibleSortListBean> sortList;
    private RecyclerRefreshLayout refreshLayout;
    /**
     * 列表中的位置
     */
    private int clickedPosition = 0;
    /**
     * Stays true in this class and is passed to OrderPhonePopManager on every scroll.
     */
    private boolean trackScrollEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_decorate_bible;
    }

    public void initActionBar() {
        actionBar = (CommonActionBar) findView(R.id.decoration_actionbar);
        // Tapping the title opens article search with the current category id and a fade
        // transition.
        actionBar.setTitleWithClick("", new TrackClickListener(pageName, "searchClick") {
            @Override
            public void onTrackedClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sortid", selectedSortId);
                PageNavigator.startActivity(DecorateBibleActivity.this, SearchArticleActivity.class, bundle, -1, R.anim.fade_in, R.anim.fade_out);
            }
        });
        actionBar.setLeftButton(R.drawable.back, new TrackClickListener(pageName, "back") {
            @Override
            public void onTrackedClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent == null)
            return;
        bibleType = intent.getStringExtra("param_bible_type");
        selectDefaultSort();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Lets a running instance switch to the category named by the new intent without being
        // recreated.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (intent == null) return;
        bibleType = intent.getStringExtra("param_bible_type");
        selectDefaultSort();
    }

    /**
     * Example: with categories [1, 3], a type of "3" selects 3 and reloads with clearing, while
     * "9" or no type selects 1. The final check always passes when reached, so any type not found
     * falls back to the first category.
     */
    private void selectDefaultSort() {
        //如果点击的是当前选中item 那么不进行处理
        if (selectedSortId.equals(bibleType) || sortList == null || sortList.size() <= 0) {
            return;
        }

        //如果上级页面跳转过来的有id 那么重新刷新列表默认选中该item
        if (!StringUtils3.isEmpty(bibleType)) {
            for (BibleSortListBean item : sortList) {
                if (!bibleType.equals(item.getId()))
                    continue;
                selectedSortId = bibleType;
                requestBibleList(true, true, selectedSortId);
                return;
            }
        }
        //如果以上条件都不满足，则重新默认选中
        if (!selectedSortId.equals(bibleType) && sortList.size() > 0) {
            selectedSortId = sortList.get(0).getId();
            requestBibleList(true, true, selectedSortId);
        }
    }

    @Override
    public void initView() {
        initActionBar();
        // Registration pairs with unregister in onDestroy; without it onEventRefreshRedPacket gets
        // no events.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.lv_bible_list);
        // The list's own flags start off; pull refresh comes from the surrounding
        // RecyclerRefreshLayout, and load more is switched on after the first successful list.
        listView.setAllEnabled(false, false, false, false);
        loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);
        listLoadingLayout = (DataLoadingLayout) findView(R.id.data_loading_listview_layout);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView headView = new CustomRefreshHeaderView(DecorateBibleActivity.this);
        refreshLayout.setRefreshView(headView, headView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //第一次数据请求失败的时候 做刷新操作
                if (sortList == null) {
                    presenter.loadSortList(true);
                } else {
                    // When categories exist, refresh reloads the current category without the
                    // loading view and without clearing.
                    requestBibleList(true, false, selectedSortId);
                }
            }
        });
        // The empty and loading view is placed below the header area before any data arrives.
        layoutListLoadingView();
        initBackToTop();
        floatingRedPacketView = (FloatingRPView) findView(R.id.floating_red_packet);
        floatingRedPacketView.setPV_NAME(pageName);
        discountBookingButton = (ImageButton) findView(R.id.ib_discount_booking);
        discountBookingButton.setOnClickListener(new TrackClickListener(pageName, "discount_booking") {
            @Override
            public void onTrackedClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("order_source_name", "liuzhe_small_ad");
                PageNavigator.startActivity(DecorateBibleActivity.this, CompanyListActivity.class, bundle, -1);
            }
        });
    }

    /**
     * 回到顶部
     */
    private void initBackToTop() {
        final View backToTopView = findViewById(R.id.back_to_top_container);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new TrackClickListener(pageName, "backtotop") {
            @Override
            public void onTrackedClick(View view) {
                ListViewHelper.scrollToTop(listView);
            }
        });

        // Image loading pauses while the list scrolls or flings, and the wrapped listener still
        // receives every scroll call.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The threshold is fixed on the first scroll call. Example: 6 visible rows give 7,
                // so the button shows once the first visible index passes 7.
                if (backToTopThreshold == 0) {
                    backToTopThreshold = visibleItemCount + 1;
                }
                backToTopView.setVisibility(firstVisibleItem > backToTopThreshold ? View.VISIBLE : View.GONE);
                OrderPhonePopManager.showPopupIfNeeded(trackScrollEnabled, pageName, DecorateBibleActivity.this, firstVisibleItem, visibleItemCount);
            }
        }));
    }

    /**
     * 0 means the threshold has not been measured yet.
     */
    private int backToTopThreshold = 0;

    /**
     * 设置下面nodata的位置
     */
    private void layoutListLoadingView() {
        // Example: widthPixels 1080 gives w 270 and marginTop 270*140/180 = 210. With a red
        // packet, 0.186*1080 + 15*3 (density 3) = 245.88 is added, truncated to 245, giving 455,
        // and the final top margin is 455 + 60 = 515.
        int width = 140;
        int height = 180;

        int w = (int) (getResources().getDisplayMetrics().widthPixels * 0.25);
        int marginTop = w * width / height;

        if (RedPacketManager.isRedPacketShowing()) {
            marginTop += (int) (0.186 * getResources().getDisplayMetrics().widthPixels + 15 * getResources().getDisplayMetrics().density);
        }
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lparam.topMargin = (int) (marginTop + 20 * getResources().getDisplayMetrics().density);
        listLoadingLayout.setLayoutParams(lparam);
    }

    @Override
    public void initData() {
        // Only the categories are requested here; the first article request follows from
        // onSortListSuccess. This needs the views found in initView.
        presenter = new BiblePresenter(loadingLayout, this);
        loadingLayout.showLoading();
        presenter.loadSortList(true);
        initRedPacket();
    }

    @Override
    public void initListeners() {
        // Refresh is left empty because the RecyclerRefreshLayout handles pull refresh.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                //上拉加载获取列表
                requestBibleList(false, false, selectedSortId);
            }
        });
    }

    @Override
    public void onSortListSuccess(List<BibleSortListBean> data) {
        // Storing the categories and then selecting one starts the first article request; an empty
        // list requests nothing.
        this.sortList = data;
        selectDefaultSort();
    }

    @Override
    public void onSortListFailure(String msg) {
        // sortList stays null after a failure, so the next pull refresh asks for the categories
        // again.
        refreshLayout.setRefreshing(false);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onBibleListSuccess(List<BibleBean> data, boolean reload) {
        listLoadingLayout.showContent();
        refreshLayout.setRefreshing(false);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setPullLoadEnable(true);
        if (reload) {
            showListWithHeader(data);
        } else {
            if (adapter != null) {
                adapter.refreshData(data);
            }
        }
    }

    /**
     * 装修圣经列表添加头部
     *
     * @param data 列表数据
     */
    private void showListWithHeader(List<BibleBean> data) {
        // Without categories nothing is shown. The header bean is inserted into the passed list
        // itself, so article rows in the adapter start at index 1.
        if (sortList != null) {
            BibleBean headerBean = new BibleBean();
            headerBean.setItem_type(0);
            headerBean.setSortList(sortList, selectedSortId);
            data.add(0, headerBean);
            // The selection flag follows the header bean's head position, and a negative value
            // becomes 0.
            markSelectedSort(headerBean.getHeadPosition(), sortList);
            adapter = new BibleAdapter(data, DecorateBibleActivity.this);
            listView.setAdapter(adapter);
            initAdapterListeners();
            // Posted with no delay, so it runs on a later turn of the main loop after setAdapter
            // returns; onDestroy and a category click remove it if it is still pending.
            handler.postDelayed(scrollHeaderRunnable, 0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops a pending scroll so it can't touch the adapter or views after destroy.
        handler.removeCallbacks(scrollHeaderRunnable);
        super.onDestroy();
    }

    /**
     * Created while the activity is built, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * 头部分类滚动到选中项
     */
    Runnable scrollHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            final BibleBean bean = adapter.getBible(0);
            if (bean.getHeadPosition() <= 0 || listView.getChildCount() <= 1) {
                return;
            }

            View childView = adapter.getView(0, listView.getChildAt(listView.getHeaderViewsCount()), listView);
            final LinearListView container = (LinearListView) childView.findViewById(R.id.linear_list_view);
            final HorizontalScrollView sc_content = (HorizontalScrollView) childView.findViewById(R.id.sc_content);
            if (bean.getHeadPosition() <= 0 || bean.getHeadPosition() > container.getChildCount()) {
                return;
            }
            final View view = container.getChildAt(bean.getHeadPosition());
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so that it fires only once.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    adapter.scrollToCenter(container.getChildAt(bean.getHeadPosition()), sc_content);
                    bean.setHeadPosition(-1);
                }
            });
        }
    };

    /**
     * Clears every selection flag and then marks one, so exactly one category is selected. A
     * negative position becomes 0, and the position must be less than the list size.
     */
    private void markSelectedSort(int position, List<BibleSortListBean> sortList) {
        if (sortList == null) {
            return;
        }
        if (position < 0) {
            position = 0;
        }
        for (int i = 0; i < sortList.size(); i++) {
            BibleSortListBean sortListBean = sortList.get(i);
            if (sortListBean.isSelect()) {
                sortListBean.setSelect(false);
            }
        }
        sortList.get(position).setSelect(true);
    }

    /**
     * 设置点击事件监听
     */
    private void initAdapterListeners() {
        adapter.setOnSortClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // A category tap cancels any pending header scroll, reports the category id and
                // index, and reloads the list for that category without clearing.
                if (view.getTag() != null && view.getTag() instanceof BibleSortListBean) {
                    handler.removeCallbacks(scrollHeaderRunnable);
                    BibleSortListBean temp = (BibleSortListBean) view.getTag();
                    if (temp != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", StringUtils3.nullToDefault(temp.getId(), ""));
                        map.put("index", String.valueOf(position));
                        EventReporter.getInstance().reportEvent(pageName, "typeTwoClick", map);
                        listLoadingLayout.showLoading();
                        selectedSortId = temp.getId();
                        requestBibleList(true, false, selectedSortId);
                    }

                }
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (view.getTag() != null && view.getTag() instanceof BibleBean) {
                    // The position is kept so that onActivityResult can update this row's
                    // collected state.
                    clickedPosition = position;
                    BibleBean temp = (BibleBean) view.getTag();
                    Map<String, String> map = new HashMap<>();
                    map.put("id", StringUtils3.nullToDefault(temp.getId(), ""));
                    map.put("index", String.valueOf(position));
                    EventReporter.getInstance().reportEvent(pageName, "listClick", map);
                    openBibleDetail(DecorateBibleActivity.this, temp, false, false);
                }
            }
        });
    }

    /**
     * 请求圣经列表
     */
    private void requestBibleList(boolean isLoading, boolean isNeedClear, String sortId) {
        if (isLoading) {
            // Shows the list's loading view only for requests marked as loading, which the
            // presenter also receives.
            listLoadingLayout.showLoading();
        }
        String userId = ZxsqApplication.getInstance().getUser() == null ? ""
                : StringUtils3.nullToDefault(ZxsqApplication.getInstance().getUser().getUser_id(), "");
        // Ten items a page, the first one or the next; no user gives an empty user id.
        presenter.loadBibleList(isLoading, isNeedClear, sortId, "", "", "1", "10", userId, "0");
    }

    @Override
    public void onBibleListLoadMore(List<BibleBean> data) {
        // Expects the adapter from an earlier reload to exist.
        listView.setPullLoadEnable(true);
        listView.stopLoadMore();
        adapter.addBibles(data);
    }

    @Override
    public void onBibleListFailure(String msg) {
        // Clears the current rows and rebuilds a list holding just the category header (if
        // categories exist), then shows the message in the view below it.
        refreshLayout.setRefreshing(false);
        listView.stopLoadMore();
        listView.stopRefresh();
        if (adapter != null) {
            adapter.replaceBibles(new ArrayList<BibleBean>());
        }
        showListWithHeader(new ArrayList<BibleBean>());
        listLoadingLayout.showDataEmpty(msg);
    }

    @Override
    public void onBibleListNoMore(String msg) {
        // Load more stays off until the next successful list turns it back on.
        listView.setPullLoadEnable(false);
        listView.stopLoadMore();
    }

    /**
     * 跳转到圣经详情
     *
     * @param activity
     */
    public void openBibleDetail(Activity activity, BibleBean bibleBean, boolean isSendBroadcast, boolean isFinish) {
        // Only the bean's id decides what opens, and an empty id opens nothing.
        if (!StringUtils3.isEmpty(bibleBean.getId())) {
            PageNavigator.openArticlePage(activity, bibleBean.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A result for 1001 copies the article's collected state to the clicked row and redraws it
        // in place. Example: clickedPosition 5 with first visible position 2 rebinds child 5 - 2 +
        // 1 = 4.
        if (requestCode == 1001) {
            ArticleDetail model = data.getParcelableExtra("param_article");
            if (model != null) {
                if (adapter == null || clickedPosition == -1 || clickedPosition >= adapter.getCount()) {
                    return;
                }
                adapter.getBible(clickedPosition).setIs_sc(String.valueOf(model.getCollected()));
                View view = listView.getChildAt(clickedPosition - listView.getFirstVisiblePosition() + 1);
                adapter.getView(clickedPosition, view, listView);
                clickedPosition = -1;
            }
        } else if (requestCode == 10009) {
            // Results for 10009 go to the floating red packet view.
            floatingRedPacketView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void initRedPacket() {
        // The booking button is hidden on the default site; elsewhere it gets its icon and is
        // shown.
        if (AreaLookup.isDefaultSite()) {
            discountBookingButton.setVisibility(View.GONE);
        } else {
            RedPacketManager.showJumpIcon(discountBookingButton, this);
            discountBookingButton.setVisibility(View.VISIBLE);
        }

        RedPackage packageBean = AppPrefs.getInstance().getRedPackage();

        if (floatingRedPacketView != null) {
            floatingRedPacketView.showRedPackage(packageBean);
        }

        // Both the fetch callback and the code after the fetch leave the floating view hidden, so
        // it receives packet data but is not made visible here.
        RedPacketManager.createWithContext(this).setRedPacketListener(new RedPacketManager.RedPacketListener() {
            @Override
            public void onRedPacket(RedPacketBean bean) {
                if (floatingRedPacketView != null) {
                    floatingRedPacketView.showRedPacketBean(bean);
                    floatingRedPacketView.setVisibility(View.GONE);
                }
            }
        }).fetchAndCacheRedPacket();
        if (floatingRedPacketView != null) {
            floatingRedPacketView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新红包
     *
     * @param event
     */
    @Subscribe
    public void onEventRefreshRedPacket(EventBusItems.RefreshRedPacketEvent event) {
        // The adapter may not exist yet if the event arrives before the first list load.
        if (adapter != null) {
            adapter.setRedPacketShowing(RedPacketManager.isRedPacketShowing());
            adapter.notifyDataSetChanged();
        }
        // The empty view's top margin depends on whether a red packet is showing, so it is
        // computed again on every event.
        layoutListLoadingView();
    }
}
