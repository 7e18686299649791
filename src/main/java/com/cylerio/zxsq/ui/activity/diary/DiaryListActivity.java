/*
 * Shows a pull-to-refresh list of decoration diary cards filled by a DiaryListPresenter, which
 * calls back into showList and showError through the DiaryListView interface. Loading starts in
 * initListener with page "0" and the company id from the intent. Swipe refresh and EventBus
 * Refresh events repeat that first-page load. Clicking a card opens the diary detail and stores
 * its index in selectedPosition, so comment, praise and view events posted over EventBus can bump
 * that card's counters and redraw its row in place. Scrolling slides a publish button out and in
 * and toggles a back-to-top button, and an ad button and a floating red-packet view are set up
 * alongside.
 */
package com.cylerio.zxsq.ui.activity.diary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.diary.DiaryListBean;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AppPrefs;
import unnamed.AreaLookup;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DiaryCardAdapter;
import unnamed.DiaryListPresenter;
import unnamed.DiaryListView;
import unnamed.JumpHelper;
import unnamed.ListViewHelper;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.RedPacketManager;
import unnamed.StringUtils3;

public class DiaryListActivity extends BaseIdActivity implements DiaryListView {
    private CommonActionBar actionBar;
    private XListView listView;
    private RecyclerRefreshLayout refreshLayout;
    private DataLoadingLayout loadingLayout;
    private View publishButton;
    private DiaryListPresenter presenter;
    private DiaryCardAdapter adapter;
    /**
     * Sent as the company filter on every list load. In parseIntent, getStringExtra returns null
     * when the extra is absent, which replaces this empty default.
     */
    private String companyId = "";
    private String cachedText = "";
    /**
     * First visible position seen by the last onScroll call that changed it. Scroll direction is
     * read by comparing the new position against it.
     */
    private int lastFirstVisibleItem;
    /**
     * Adapter index of the last opened card, or -1 before any card is opened. EventBus updates are
     * ignored while it is negative.
     */
    private int selectedPosition = -1;
    /**
     * Set lazily on the first scroll callback to the number of visible rows plus one. A value of 0
     * means it has not been measured yet.
     */
    private int scrollThreshold = 0;
    private View backToTopButton;
    /**
     * True while the publish button's slide animation runs. It blocks new animations and freezes
     * updates to lastFirstVisibleItem.
     */
    private boolean animating = false;
    private FloatingRPView floatingRedPacket;
    private ImageButton adButton;
    private boolean userScrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a red-packet fetch as soon as the activity is created. initRedPacket later runs a
        // second fetch that also registers a listener.
        RedPacketManager.createWithContext(this)
                .fetchAndCacheRedPacket();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        companyId = intent.getStringExtra("company_id");
    }

    @Override
    public void initView() {
        actionBar = findView(R.id.common_actionbar);
        actionBar.setActionBarTitle("装修日记");
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                DiaryListActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // only between those two calls.
        EventBus.getDefault().register(this);
        listView = findView(R.id.lv_bible_list);
        listView.setListOptions(false, true, false, false);
        loadingLayout = findView(R.id.ll_load_progress);

        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.mysuperswiperefreshlayout);
        // The custom header replaces the swipe layout's refresh indicator and is sized by its own
        // layout params.
        CustomRefreshHeaderView header = new CustomRefreshHeaderView(this);
        refreshLayout.setRefreshView(header, header.getCLayoutParams());
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


        // Starts empty. Rows arrive through showList, which either replaces them or appends to
        // them.
        adapter = new DiaryCardAdapter(this, new ArrayList<DiaryListBean>(), 1);
        listView.setAdapter(adapter);
        publishButton = findView(R.id.fl_publish_diary);
        // Kept hidden until the first successful load, when showList makes it visible.
        publishButton.setVisibility(View.GONE);

        initBackToTop();

        floatingRedPacket = (FloatingRPView) findViewById(R.id.cl_rp_float);
        floatingRedPacket.setPV_NAME(pageName);
        adButton = findView(R.id.ibtn_ad_rp);
        adButton.setOnClickListener(new BaseClickListener(pageName, "discount_booking") {
            @Override
            public void handleClick(View v) {
                JumpHelper.jump(DiaryListActivity.this, "liuzhe_small_ad");
            }
        });

    }

    /**
     * The back-to-top button starts hidden, and the scroll listener shows it once the list passes
     * scrollThreshold. A click scrolls smoothly to position 1, the first row after the list
     * header.
     */
    private void initBackToTop() {
        backToTopButton = findViewById(R.id.iv_backto_top);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new BaseClickListener(pageName, "backtotop") {
            @Override
            public void handleClick(View v) {
                listView.smoothScrollToPosition(1);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads from the first page ("0") with the same arguments as the initial load. It is called
     * by the swipe layout and by EventBus Refresh events, and unlike initListener it does not show
     * the loading layout.
     */
    public void refreshData() {
        presenter.loadList(true, "0", companyId);
    }


    @Override
    public void initListener() {
        // Relies on initData having run first, since the presenter takes loadingLayout, which is
        // assigned there. The loading layout is shown before the first-page request is sent.
        presenter = new DiaryListPresenter(this.loadingLayout, this);
        loadingLayout.showLoading();
        presenter.loadList(true, "0", companyId);
        initRedPacket();
    }

    @Override
    public void initWidget() {
        // The list's own pull-to-refresh goes through presenter.refreshList(false), a separate
        // path from the swipe layout's refreshData. Load-more is left empty here.
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {
                presenter.refreshList(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        publishButton.setOnClickListener(new BaseClickListener(pageName, "publishDiary") {
            @Override
            public void handleClick(View v) {
                PageNavigator2.openReleaseDiary(pageName, DiaryListActivity.this);
            }
        });
        initItemListeners();
    }

    private void initItemListeners() {
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "diaryDetail") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so no detail page opens and selectedPosition keeps its
                // old value.
                DiaryListBean item = (DiaryListBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                openDiaryDetail(item);
                // Remembered so that later comment or praise events update this row. The header
                // view at position 0 is excluded, so this is an adapter index.
                selectedPosition = position - 1;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the publish button animates, the direction checks and the
                // lastFirstVisibleItem update are skipped, but the back-to-top check below still
                // runs.
                if (!animating) {
                    // A larger first visible position means the list moved down, which slides the
                    // publish button out, and a smaller one slides it back in. For example, going
                    // from 3 to 5 hides the button, and going from 5 to 4 brings it back.
                    if (firstVisibleItem > lastFirstVisibleItem) {
                        setPublishButtonVisible(true);
                    }
                    if (firstVisibleItem < lastFirstVisibleItem) {
                        setPublishButtonVisible(false);
                    }
                    // An unchanged position returns early, so the back-to-top button is
                    // re-evaluated only when the first visible row changes or an animation is
                    // running.
                    if (firstVisibleItem == lastFirstVisibleItem) {
                        return;
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }

                // If the first callback reports 6 visible rows, the threshold becomes 7, and the
                // back-to-top button appears once row 8 or later is at the top. If that first
                // callback reports 0 visible rows, the threshold settles at 1 for good, because it
                // is no longer 0.
                if (scrollThreshold == 0)
                    scrollThreshold = visibleItemCount + 1;
                backToTopButton.setVisibility(firstVisibleItem > scrollThreshold ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Passing true slides the publish button down out of view and then sets it GONE. Passing false
     * makes it VISIBLE first, so its slide back to translation 0 can be seen. A call made during
     * an animation is dropped, and animating is cleared only in onAnimationEnd.
     */
    private void setPublishButtonVisible(final boolean visible) {
        if (animating) {
            return;
        }
        if (!visible) {
            publishButton.setVisibility(View.VISIBLE);
        }
        animating = true;
        ObjectAnimator animator = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (visible) {
            // The slide distance is the button's height plus 33dp converted to pixels. For
            // example, a 150px button at density 3 moves 150 + 99 = 249px down over 300 ms.
            animator = ObjectAnimator.ofFloat(publishButton, "TranslationY", publishButton.getHeight() + 33 * dm.density).setDuration(300);
        } else {
            animator = ObjectAnimator.ofFloat(publishButton, "TranslationY", 0).setDuration(300);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (visible) {
                    publishButton.setVisibility(View.GONE);
                }
                animating = false;
            }
        });
        animator.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_list_content;
    }

    /**
     * The bundle's card_id is filled from the item's user_id, and that is the key
     * DiaryDetailActivityV2 receives.
     */
    public void openDiaryDetail(DiaryListBean diaryList) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", diaryList.getUser_id());
        PageNavigator.startActivity(this, DiaryDetailActivityV2.class, bundle, false);
    }

    /**
     * Handles TYPE_SEE events by adding 3 to the item's view count and redrawing the row in place.
     * An empty count is read as "0", so it becomes "3", while a non-numeric count makes
     * Integer.parseInt throw. The child index adds 1 for the header: position 4 with first visible
     * 2 gives child 3.
     */
    private void refreshItemViewNum(int position) {
        int mFirstVisibleItem = listView.getFirstVisiblePosition();
        int i = position - mFirstVisibleItem + 1;
        View view = listView.getChildAt(i);
        DiaryListBean diaryList = adapter.getItem(position);
        diaryList.setView_num(String.valueOf(Integer.parseInt(StringUtils3.defaultIfEmpty(diaryList.getView_num(), "0")) + 3));
        // Rebinds the existing row view with the changed data instead of refreshing the whole
        // list. For a row that is off-screen, getChildAt returns null.
        adapter.getView(position, view, listView);
        selectedPosition = position;
    }

    @Override
    public void showList(boolean isRefresh, List<DiaryListBean> items, boolean hasMore) {
        // Every successful load re-shows the publish button, stops the swipe indicator, the list
        // refresh and the load-more footer, and sets load-more from hasMore. A refresh replaces
        // the rows and resets the scroll, while a later page is appended.
        publishButton.setVisibility(View.VISIBLE);
        listView.setPullLoadEnable(hasMore);
        refreshLayout.setRefreshing(false);
        listView.stopRefresh();
        listView.stopLoadMore();
        if (isRefresh) {
            adapter.refreshItems(items);
            ListViewHelper.resetScroll(listView);
        } else {
            adapter.addItems(items);
        }
    }

    @Override
    public void showError(boolean onPage, String error) {
        // The swipe indicator is stopped only for on-page errors. In every case the list's own
        // indicators stop and load-more is turned off.
        if (onPage) {
            refreshLayout.setRefreshing(false);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        listView.stopRefresh();
    }

    @Subscribe
    public void onEventCommentAdd(EventBusItems.OwnerCircleCommentAdd event) {
        // Only events tagged TYPE_DIARY_LIST count, and only after a card has been opened, since
        // selectedPosition names the target row.
        if (selectedPosition < 0 || event.getTypeChang() != EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST) {
            return;
        }
        int mFirstVisibleItem = listView.getFirstVisiblePosition();
        int i = selectedPosition - mFirstVisibleItem + 1;//包括listview头部的一个view
        View view = listView.getChildAt(i);
        DiaryListBean diaryList = adapter.getItem(selectedPosition);
        // Comment and praise counts go up by 1, with an empty count starting at 0, and a praise
        // also marks the card as praised with "1". A TYPE_SEE event goes through
        // refreshItemViewNum, and the row is then drawn once more below.
        if (event.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT)//评论
        {
            diaryList.setCommon_num(String.valueOf(Integer.parseInt(StringUtils3.defaultIfEmpty(diaryList.getCommon_num(), "0")) + 1));
        } else if (event.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE)// 赞
        {
            diaryList.setPraise_num(String.valueOf(Integer.parseInt(StringUtils3.defaultIfEmpty(diaryList.getPraise_num(), "0")) + 1));
            diaryList.setIs_praise("1");
        } else if (event.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_SEE) {
            refreshItemViewNum(selectedPosition);
        }
        adapter.getView(selectedPosition, view, listView);
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.Refresh event) {
        refreshData();
    }

    /**
     * Shows the ad button only outside the default site. The floating view first gets the cached
     * RedPackage from AppPrefs and later the fetched RedPacketBean when the listener fires. Both
     * that listener and the final step set it GONE, so it ends up hidden either way.
     */
    private void initRedPacket() {
        if (AreaLookup.isDefaultSite()) {
            adButton.setVisibility(View.GONE);
        } else {
            adButton.setVisibility(View.VISIBLE);
            RedPacketManager.showJumpIcon(adButton, this);
        }
        RedPackage cachedRedPack = AppPrefs.getInstance().getRedPackage();
        if (floatingRedPacket != null) {
            floatingRedPacket.showRedPackage(cachedRedPack);
        }

        RedPacketManager.createWithContext(this).setRedPacketListener(new RedPacketManager.RedPacketListener() {
            @Override
            public void onRedPacket(RedPacketBean redPackage) {
                if (floatingRedPacket != null) {
                    floatingRedPacket.showRedPacketBean(redPackage);
                    floatingRedPacket.setVisibility(View.GONE);
                }
            }
        }).fetchAndCacheRedPacket();

        if (null != floatingRedPacket)
            floatingRedPacket.setVisibility(View.GONE);
    }
}
