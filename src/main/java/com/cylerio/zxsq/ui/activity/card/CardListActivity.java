/*
 * Lists discussion cards grouped by category tabs. initListener first loads the tab heads.
 * showHeads prepends an "all" tab with id "0" and selects the tab matching classId, falling back
 * to "0". Only then does it load the first page of cards, so the request uses an id the tab row
 * contains. Pull-to-refresh, tab clicks and Refresh events reload page one with the current
 * classId, while XListView's load more appends the next page. Praise taps update a row at once,
 * and EventBus comment events patch the counts of the card last opened, found through
 * selectedPosition. The EventBus registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.cylerio.zxsq.ui.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CardListAdapter;
import unnamed.CardListPresenter;
import unnamed.CardListView;
import unnamed.DiaryHeadAdapter;
import unnamed.DialogButtonListener;
import unnamed.Logger;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.ListViewHelper;
import unnamed.StringUtils3;
import unnamed.PageNavigator2;

public class CardListActivity extends BaseIdActivity implements CardListView {

    private XListView listView;
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private CardListAdapter cardAdapter;
    private DataLoadingLayout listLoadingLayout;
    private CardListPresenter presenter;
    private View publishButton;
    private RecyclerRefreshLayout refreshLayout;
    private LoadingDialog tabLoadingDialog;
    private LinearListView tabList;
    private DiaryHeadAdapter tabAdapter;
    /**
     * Category id sent with every card request, where "0" is the all tab. parseIntent overwrites
     * it, with null when the card_class extra is absent, and selectCurrentHead resets any id that
     * no tab carries back to "0".
     */
    private String classId = "0";
    /**
     * Index of the card last opened for detail; -1 means none, and comment events are ignored
     * until a card has been opened.
     */
    private int selectedPosition = -1;
    /**
     * While true, the layout listener added in selectCurrentHead keeps trying to centre the
     * selected tab; scrollTabToCenter clears it, so centring happens once.
     */
    private boolean pendingScroll = true;
    private View backToTopView;
    /**
     * Stays 0 until the first scroll that moves the first visible item, then is fixed at
     * visibleItemCount + 1.
     */
    private int backToTopThreshold = 0;
    private HorizontalScrollView contentScroll;
    private boolean scrollLocked = false;
    /**
     * First visible item recorded by the last onScroll that changed it; the next scroll is
     * compared against it to tell the direction.
     */
    private int lastScrollPosition;
    private boolean isTouchScrolling = false;

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findView(R.id.title_bar);
        actionBar.setActionBarTitle("装修讨论");
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new DialogButtonListener(pageName,
                "back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            classId = intent.getStringExtra("card_class");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The @Subscribe methods below receive events only while this registration lasts;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.lv_bible_list);
        listView.setLoadOptions(false, true,false,false);
        loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);
        listLoadingLayout = (DataLoadingLayout) findView(R.id.data_loading_listview_layout);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView view = new CustomRefreshHeaderView(this);
        refreshLayout.setRefreshView(view, view.getCLayoutParams());
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page one for the current classId.
                refreshList();
            }
        });
        // Starts empty; cards arrive through showCards.
        cardAdapter = new CardListAdapter(new ArrayList(), this, pageName);
        listView.setAdapter(cardAdapter);
        publishButton = findView(R.id.fl_publish_diary);
        // The publish button is hidden from the start, and setDialogMessageForPage only hides it
        // again.
        publishButton.setVisibility(View.GONE);
        tabLoadingDialog = new LoadingDialog(this);

        initBackToTop();
        initTabList();
    }

    private void initBackToTop() {
        backToTopView = findViewById(R.id.quickReturnButton);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new DialogButtonListener(pageName, "backtotop") {
            @Override
            public void handleClick(View v) {
                // Scrolls to position 1 rather than 0 because the list has a header row at
                // position 0.
                listView.smoothScrollToPosition(1);
            }
        });

    }

    private void initTabList() {
        tabList = (LinearListView) findView(R.id.linear_list_view);
        contentScroll = (HorizontalScrollView) findView(R.id.sc_content);
        tabAdapter = new DiaryHeadAdapter(this, new ArrayList());
        tabList.setAdapter(tabAdapter);
    }

    @Override
    public void onDestroy() {
        // 取消事件注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        presenter.refreshCardList(true, classId);
    }

    @Override
    public void initListener() {
        // The presenter is created here, so refreshList, the tab click handler and load more all
        // depend on initListener having run.
        presenter = new CardListPresenter(loadingLayout, this);
        loadingLayout.showLoading();
        // Heads load first; cards are first requested from showHeads, after classId has been
        // checked against the tabs.
        presenter.loadListHeads(true, "1");
    }

    @Override
    public void initWidget() {
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onLoadMore() {
                // Load more appends the next page for the current classId; pull-to-refresh goes
                // through refreshLayout instead.
                presenter.refreshCardList(false, classId);
            }

            @Override
            public void onRefresh() {
            }
        });

        tabAdapter.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                scrollTabToCenter(view);
                // classId changes before the request so that later load-more and refresh calls use
                // the newly tapped tab.
                classId = tabAdapter.getItem(position).getId();
                // Dismissing first means a quick second tap does not call show on a dialog already
                // on screen; showCards or showListError dismiss it when the request ends.
                if (tabLoadingDialog.isShowing()) {
                    tabLoadingDialog.dismiss();
                }
                tabLoadingDialog.show();
                // Reports the dialog display to the VdsAgent tracking SDK.
                VdsAgent.showDialog((Dialog) tabLoadingDialog);
                presenter.refreshCardList(true, classId);
                tabAdapter.notifyDataSetChanged();
            }
        });
        publishButton.setOnClickListener(new DialogButtonListener(pageName, "publishCard") {
            @Override
            public void handleClick(View view) {
                PageNavigator2.openHouseShowEdit(CardListActivity.this);
            }
        });
        bindCardListeners();
    }

    /**
     * Scrolls the tab row by the distance between the tab's centre and the screen centre. With a
     * 1080 px screen and a 200 px tab at x = 800: deviation = |(800 - 540) + 100| = 360, and since
     * 800 + 100 > 540 the row scrolls by 360. A tab at x = 100 gives |(100 - 540) + 100| = 340 and
     * scrolls by -340.
     */
    private void scrollTabToCenter(View view) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float imageViewX = (float) location[0];
        float deviationX = Math.abs((int) (imageViewX - screenWidth * 0.5f) + (int) (view.getMeasuredWidth() * 0.5f));
        if (imageViewX + view.getMeasuredWidth() * 0.5f > screenWidth * 0.5f) {
            contentScroll.smoothScrollBy((int) deviationX, 0);
        } else {
            contentScroll.smoothScrollBy((int) -deviationX, 0);
        }
        // Clearing the flag stops the still-registered layout listener from centring again on
        // later layout passes.
        pendingScroll = false;
    }

    private void bindCardListeners() {
        cardAdapter.setItemClickListener(new ItemClickListener<CardListBean>() {
            @Override
            public void onItemClick(View v, CardListBean bean, int position, int id) {
                // A tap with id 0 on a card not yet praised is a praise: the row updates at once
                // and the presenter sends the new status. Every other tap, including id 0 on an
                // already praised card, opens the detail page and remembers the position for later
                // comment events.
                if (id == 0 && bean.getIs_praise().equals("0")) {
                    updatePraise(position, "1");
                    presenter.updateCardStatus(position, "1", bean.getId());
                } else {
                    openCardDetail(bean);
                    selectedPosition = position;
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isTouchScrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Logger.logError(lastScrollPosition + " " + firstVisibleItem + " " + isTouchScrolling + " " + scrollLocked);
                // While scrollLocked is false, a scroll that leaves firstVisibleItem unchanged
                // returns here, so the back-to-top visibility below is recomputed only when the
                // first visible item moves.
                if (!scrollLocked) {
                    if (firstVisibleItem > lastScrollPosition) {
                        onScrollDirectionChanged(true);
                    }
                    if (firstVisibleItem < lastScrollPosition) {
                        onScrollDirectionChanged(false);
                    }
                    if (firstVisibleItem == lastScrollPosition) {
                        return;
                    }
                    lastScrollPosition = firstVisibleItem;
                }

                // The threshold comes once from the visible row count: with 6 rows on screen it
                // becomes 7, so the button shows only when item 8 or later is first visible.
                if (backToTopThreshold == 0) {
                    backToTopThreshold = visibleItemCount + 1;
                }

                backToTopView.setVisibility(firstVisibleItem <= backToTopThreshold ? View.GONE : View
                        .VISIBLE);


            }
        });
    }

    public void openCardDetail(CardListBean bean) {
        HouseShowDetailV2Activity.Companion.launch(this, bean.getId());
    }

    /**
     * Adds 3 to the stored view count (a missing count counts as 0) and then rebinds the row.
     */
    private void incrementViewCount(int position) {
        //+1位置是因为listview有头部
        View view = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        CardListBean bean = cardAdapter.getBean(position);
        int view1 = Integer.parseInt(StringUtils3.valueOrDefault(bean.getView(), "0"));
        bean.setView(String.valueOf(view1 + 3));
        // Passing the row's current view to getView rebinds that on-screen row without notifying
        // the whole adapter.
        cardAdapter.getView(position, view, listView);
    }

    private void onScrollDirectionChanged(boolean isDown) {

    }


    @Override
    public void showHeads(List<DiaryListHeadBean> heads) {
        // A null or empty head list skips the first card load as well; after that, only
        // pull-to-refresh or a Refresh event can load cards.
        if (heads != null && heads.size() > 0) {
            // The all tab is inserted at index 0 of the list the caller passed in, so index 0 in
            // selectCurrentHead is always the all tab.
            heads.add(0, createAllHead());
            tabAdapter.replaceItems(heads);
            selectCurrentHead(heads);
            refreshList();
        }
    }

    private DiaryListHeadBean createAllHead() {
        DiaryListHeadBean all = new DiaryListHeadBean();
        all.setSelect(true);
        all.setId("0");
        all.setName("全部");
        return all;
    }

    /**
     * 选择当前分类
     */
    private void selectCurrentHead(List<DiaryListHeadBean> heads) {
        final int selected;
        int findIndex = -1;
        for (int i = 0; i < heads.size(); i++) {
            if (heads.get(i).getId().equals(classId)) {
                findIndex = i;
                break;
            }
        }
        // findIndex > 0 skips the all tab at index 0, which createAllHead already marks selected,
        // so a match there and no match at all both end with classId "0".
        if (findIndex > 0) {
            selected = findIndex;
            tabAdapter.selectItem(selected);
            tabAdapter.notifyDataSetChanged();
            // Centring waits for a layout pass because the tab's position and width are known only
            // after measuring. The listener stays registered, so pendingScroll is what limits
            // centring to once.
            this.tabList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (pendingScroll) {
                        scrollTabToCenter(tabList.getChildAt(selected));
                    }
                }
            });
        } else {
            classId = "0";
        }

    }

    @Override
    public void setDialogMessageForPage(String message) {
        publishButton.setVisibility(View.GONE);
    }

    @Override
    public void showCards(boolean isRefresh, List<CardListBean> cards) {
        // Ends every loading indicator and re-enables load more, which showListError turns off.
        listLoadingLayout.hide();
        tabLoadingDialog.dismiss();
        listView.setPullLoadEnable(true);
        refreshLayout.setRefreshing(false);
        listView.stopRefresh();
        listView.stopLoadMore();
        // A refresh replaces the list and jumps to the top; a load-more page is appended in place.
        if (isRefresh) {
            cardAdapter.replaceItems(cards);
            ListViewHelper.scrollToTop(listView);
        } else {
            cardAdapter.appendItems(cards);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    public void showListError(boolean isRefresh, String msg) {
        // Only a failed first page shows the error layout; a failed load more just stops the
        // spinners.
        if (isRefresh) {
            listLoadingLayout.showErrorMessage(msg);
        }
        tabLoadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Load more stays disabled until the next showCards call.
        listView.setPullLoadEnable(false);
        listView.stopRefresh();
    }

    /**
     * 更改赞状态
     *
     * @param position 要更改的position
     */
    public void updatePraise(int position, String status) {
        View view = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        CardListBean bean = cardAdapter.getBean(position);
        bean.setIs_praise("1");
        int num = Integer.parseInt(StringUtils3.valueOrDefault(bean.getPraise_num(), "0"));
        bean.setPraise_num(String.valueOf(num + 1));
        cardAdapter.getView(position, view, listView);
    }

    @Subscribe
    public void onEventCommentAdd(EventBusItems.OwnerCircleCommentAdd data) {
        // Events that arrive before any card has been opened are dropped.
        if (selectedPosition < 0) {
            return;
        }
        // Only events tagged for the card list are applied; the bean at selectedPosition gets one
        // more comment, praise or view, depending on the event type.
        if (data.getTypeChang() == EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST) {
            //+1位置是因为listview有头部
            View view = listView.getChildAt(selectedPosition + 1 - listView.getFirstVisiblePosition());
            CardListBean bean = cardAdapter.getBean(selectedPosition);
            if (data.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT) {
                int num = Integer.parseInt(StringUtils3.valueOrDefault(bean.getReback_num(), "0"));
                bean.setReback_num(String.valueOf(num + 1));
            } else if (data.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE) {
                int num = Integer.parseInt(StringUtils3.valueOrDefault(bean.getPraise_num(), "0"));
                bean.setPraise_num(String.valueOf(num + 1));
                bean.setIs_praise("1");
            } else if (data.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_SEE) {
                incrementViewCount(selectedPosition);
            }

            // The row is rebound after any branch, and also when the event type matches none of
            // them.
            cardAdapter.getView(selectedPosition, view, listView);
        }
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.Refresh event) {
        // Reloads page one for whichever tab is selected.
        refreshList();
    }

}
