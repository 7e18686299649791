/*
 * Shows a paged list of notice messages that RecommendPresenter supplies, in a swipe list with a
 * delete button on each row. Pull to refresh loads page 1, and load more asks for the next page.
 * showRecommend then replaces or appends rows, sets whether more pages can load, and switches
 * between the list and a no-data message. Tapping a row opens a detail or progress page; an unread
 * row also sends its id to the presenter, and showAppended later marks the remembered row read.
 * Swipe delete sends the id too, and showUnRead removes the remembered row. initWidget relies on
 * listView from initData, and the presenter exists only once initListener has run.
 */
package com.cylerio.zxsq.rebuild.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.api.bean.common.MsgExtras;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.MsgRecommendItem;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.engin.progress.EnginProgressActivity;
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.swipemenulistview.SwipeMenuListView;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.RecommendAdapter2;
import unnamed.RecommendContract;
import unnamed.RecommendPresenter;
import unnamed.StringUtils3;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * @类介      绍:  通知消息
 */
public class NoticeMsgActivity extends CopyOfBaseActivity implements XListView.IXListViewListener,
        SwipeMenuListView.OnMenuItemClickListener, RecommendContract.RecommendView {

    private SwipeMenuListView listView;
    private RecommendAdapter2 adapter;
    private RecommendPresenter presenter;
    /**
     * Position of the last unread row tapped; showAppended reads it back.
     */
    private int lastClickPosition;
    /**
     * Position chosen in the swipe menu; showUnRead removes the row there.
     */
    private int deletePosition;
    private DataLoadingLayout loadingLayout;
    /**
     * Last page shown. It is reset to 1 on refresh and raised only when a later page arrives.
     */
    private int pageIndex = 1;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(NoticeMsgActivity.this);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(24);
            deleteItem.setBackground(R.drawable.selector_msg_delect_bg);
            deleteItem.setTitleColor(NoticeMsgActivity.this.getResources().getColor(R.color.white));
            // The 90 dp width is converted to pixels, so the button keeps the same physical size
            // on every screen density.
            deleteItem.setWidth(DisplayUtils.dipToPx(getApplicationContext(), 90.0F));
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        actionBar.setActionBarTitle(R.string.txt_my_message_center_notice);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {

            @Override
            public void handleClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        adapter = new RecommendAdapter2();
        listView.setAdapter(adapter);
        listView.setMenuCreator(swipeMenuCreator);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(true);
        listView.setAutoRefreshEnable(false);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView.setXListViewListener(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "noticeClick") {

            @Override
            public void handleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MsgRecommendItem item = (MsgRecommendItem) adapterView.getAdapter().getItem(position);
                if (item != null) {
                    MsgExtras extras = item.getExtras();
                    // With no extras or no type, the message opens the plain detail page with its
                    // title, content and time.
                    if (extras == null || StringUtils3.isEmpty(extras.getType())) {
                        //普通消息打开详情页
                        Bundle b2 = new Bundle();
                        b2.putString("title", item.getTitle());
                        b2.putString("content", item.getContent());
                        b2.putString("time", item.getAdd_time());
                        PageNavigator.startActivity(NoticeMsgActivity.this, ComplaintDetailActivity.class, b2, false);
                    } else {
                        // Only type "28" with an order id opens the progress page. Other typed
                        // messages open nothing, but the unread handling below still runs.
                        if (extras.getType().equals("28") && !StringUtils3.isEmpty(extras.getOrder_id())) {
                            Bundle b = new Bundle();
                            b.putString("order_id", extras.getOrder_id());
                            PageNavigator.startActivity(NoticeMsgActivity.this, EnginProgressActivity.class, b, false);
                        }
                    }
                    // Unread rows send their id to the presenter and remember the position, so
                    // showAppended can mark the same row read.
                    if (!item.isRead()) {
                        presenter.deleteMessage(item.getId());
                        lastClickPosition = position;
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout dataLoadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        LoadingController loadingController = new LoadingController(dataLoadingLayout) {

            @Override
            public boolean hasData() {
                return adapter == null || adapter.getItems().size() == 0;
            }

            @Override
            public void onLoadingChanged(boolean flag) {
            }
        };
        // The presenter is built here, so refresh, load more, clicks and swipe deletes all need
        // initListener to have run. The first load happens at once.
        presenter = new RecommendPresenter(this, loadingController);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next load more ask for page 2.
        pageIndex = 1;
        presenter.loadRecommend(String.valueOf(pageIndex), true);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested; the index advances only when that page arrives in showRecommend.
        presenter.loadRecommend(String.valueOf(pageIndex + 1), false);
    }

    @Override
    public void showRecommend(MsgRecommend data, boolean isFirstInited) {
        // Load more is switched on first and then narrowed below by the pager data.
        listView.setPullLoadEnable(true);
        if (isFirstInited) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
            // Example: after a refresh pageIndex is 1. Load more asks for page 2, and its arrival
            // here raises pageIndex to 2.
            pageIndex++;
        }
        if (data.get_PAGER() != null) {
            try {
                // Example: a page count of 3 keeps load more on at pageIndex 2 and turns it off at
                // 3. A missing pager or a NumberFormatException also turns it off.
                if (data.get_PAGER().getPageCount() > pageIndex) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            } catch (NumberFormatException e) {
                listView.setPullLoadEnable(false);
                e.printStackTrace();
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        List<MsgRecommendItem> list = data.get_LIST();
        // A first page replaces the rows; a later page is appended to them.
        if (isFirstInited) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }
        // The empty state depends on the whole adapter list, so an empty later page keeps the
        // items already shown.
        if(adapter.getItems() == null || adapter.getItems().size() <= 0){
            // An empty list shows the no-data message and returns before hide, so the loading
            // layout stays over the list.
            setDialogMessageForPage("");
            return;
        }

        // Content is shown only when the list has items.
        loadingLayout.hide();

    }
    /**
     * 无数据页面
     */
    private void setDialogMessageForPage(String faildMessage) {
        loadingLayout.showErrorMessage("没有相关的通知，去业主圈逛逛吧");
        // The button opens MainActivity with the go_home extra set to 2.
        loadingLayout.setAppointmentButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NoticeMsgActivity.this, MainActivity.class);
                intent.putExtra("go_home", 2);
                startActivity(intent);
            }
        }, "去业主圈");
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // Both indicators stop. pageIndex does not change, so a retried load more asks for the
        // same page.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showUnRead(UnReadMsg data) {
        // Removes the row at the position that onMenuItemClick remembered.
        adapter.removeItem(deletePosition);
    }

    @Override
    public void showAppended(UnReadMsg data) {
        ((MsgRecommendItem) listView.getAdapter().getItem(lastClickPosition)).setStatus("1");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Closes the dialog that onMenuItemClick opens.
        dismissLoadingDialog();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Sends the row's id to presenter.markRead, reports the event, shows a deleting dialog and
        // remembers the position for showUnRead. Rows with no item do nothing.
        if (adapter != null) {
            Object item = adapter.getItem(position);
            if (item != null) {
                presenter.markRead(((MsgRecommendItem) adapter.getItem(position)).getId());
                EventReporter.getInstance().reportEvent(pageName, "deleteMsg");
                showLoadingDialog("删除中...");
                deletePosition = position;
            }
        }
        return false;
    }
}
