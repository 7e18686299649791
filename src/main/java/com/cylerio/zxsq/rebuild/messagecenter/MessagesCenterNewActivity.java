package com.cylerio.zxsq.rebuild.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.common.MsgExtras;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.MsgRecommendItem;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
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
import unnamed.MessageContract;
import unnamed.MsgRecommendAdapter;
import unnamed.NumberParser;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;
import unnamed.UnReadMsgPresenter;

/**
 * @类      介      绍:  消息中心
 */
public class MessagesCenterNewActivity extends CopyOfBaseActivity implements XListView.IXListViewListener,
        SwipeMenuListView.OnMenuItemClickListener, MessageContract.MessageView {

    private CommonActionBar actionBar;
    private FrameLayout praiseLayout;
    private FrameLayout commentLayout;
    private FrameLayout noticeLayout;
    private MsgView praiseMsgView;
    private MsgView commentMsgView;
    private MsgView noticeMsgView;
    private ImageView praiseRightImg;
    private ImageView commentRightImg;
    private ImageView noticeRightImg;
    private LinearLayout notLoggedLayout;
    private LinearLayout loggedLayout;
    private TextView loginButton;
    private SwipeMenuListView listView;
    private MsgRecommendAdapter adapter;
    private UnReadMsgPresenter presenter;
    /**
     * -1 means "no single item": showMarked then refreshes the whole page instead of marking one
     * row.
     */
    private int lastClickPosition;
    private int deletePosition;
    private int pageIndex = 1;

    /**
     * Each row gets one "删除" swipe item, 90dp wide, converted to pixels for the current screen
     * density.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(MessagesCenterNewActivity.this);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(24);
            deleteItem.setBackground(R.drawable.selector_msg_delect_bg);
            deleteItem.setTitleColor(MessagesCenterNewActivity.this.getResources().getColor(R.color.white));
            deleteItem.setWidth(DisplayUtils.dipToPx(getApplicationContext(), 90.0F));
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_messages_center_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        actionBar.setActionBarTitle(R.string.txt_my_message_center);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {

            @Override
            public void handleClick(View view) {
                onBackPressed();
            }
        });
        actionBar.setRightTxtBtnWithListener("全部已读", new BaseClickListener(pageName, "setAllRead") {

            @Override
            public void handleClick(View view) {
                // The "0","0" arguments act on all messages. lastClickPosition is set to -1 so
                // showMarked reloads the counts and the list rather than marking one row.
                presenter.deleteMessage("0", "0");
                lastClickPosition = -1;
            }
        });
        actionBar.setRightTxtBtnTextSize(14.0F);
    }


    @Override
    public void initData() {
        super.initData();
        View headView = LayoutInflater.from(this).inflate(R.layout.msg_center_list_head_layout, null);
        praiseLayout = (FrameLayout) headView.findViewById(R.id.praise_layout);
        commentLayout = (FrameLayout) headView.findViewById(R.id.comment_layout);
        noticeLayout = (FrameLayout) headView.findViewById(R.id.notice_layout);
        praiseMsgView = (MsgView) headView.findViewById(R.id.praise_msg_view);
        commentMsgView = (MsgView) headView.findViewById(R.id.comment_msg_view);
        noticeMsgView = (MsgView) headView.findViewById(R.id.notice_msg_view);
        praiseRightImg = (ImageView) headView.findViewById(R.id.praise_right_img);
        commentRightImg = (ImageView) headView.findViewById(R.id.comment_right_img);
        noticeRightImg = (ImageView) headView.findViewById(R.id.notice_right_img);
        notLoggedLayout = (LinearLayout) headView.findViewById(R.id.not_logged_layout);
        loggedLayout = (LinearLayout) headView.findViewById(R.id.logged_layout);
        loginButton = (TextView) headView.findViewById(R.id.login_Tv);

        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        listView.setMenuCreator(swipeMenuCreator);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Pull-to-refresh is on, but load-more stays off until the first page arrives and
        // showRecommend decides whether more pages exist.
        listView.setAutoRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(true);
        adapter = new MsgRecommendAdapter();
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(this);
        // Once the header is added, list positions count the header. Item lookups therefore go
        // through listView's adapter, not the raw MsgRecommendAdapter.
        listView.addHeaderView(headView);
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (ZxsqApplication.getInstance().isLogged()) {
            loggedLayout.setVisibility(View.VISIBLE);
            notLoggedLayout.setVisibility(View.GONE);
        } else {
            notLoggedLayout.setVisibility(View.VISIBLE);
            loggedLayout.setVisibility(View.GONE);
            // The "全部已读" button is hidden when logged out. It only comes back through showUnRead
            // when the unread count is non-zero.
            actionBar.setRightTxtBtnVisibility(View.GONE);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        praiseLayout.setOnClickListener(new BaseClickListener(pageName, "praiseClick") {

            @Override
            public void handleClick(View view) {
                Bundle b = new Bundle();
                b.putInt("pageType", 0);
                PageNavigator.startActivity(MessagesCenterNewActivity.this, PraiseAndCommentMsgActivity.class, b, false);
            }
        });
        commentLayout.setOnClickListener(new BaseClickListener(pageName, "commentClick") {

            @Override
            public void handleClick(View view) {
                Bundle b = new Bundle();
                b.putInt("pageType", 1);
                PageNavigator.startActivity(MessagesCenterNewActivity.this, PraiseAndCommentMsgActivity.class, b, false);
            }
        });
        noticeLayout.setOnClickListener(new BaseClickListener(pageName, "noticeClick") {

            @Override
            public void handleClick(View view) {
                PageNavigator.startActivity(MessagesCenterNewActivity.this, NoticeMsgActivity.class, false);
            }
        });
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "recommendClick") {

            @Override
            public void handleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This adapter includes the header view, so position lines up with it. The item is
                // null for the header row, and the null check covers that.
                MsgRecommendItem item = (MsgRecommendItem) adapterView.getAdapter().getItem(position);
                if (item != null) {
                    MsgExtras extras = item.getExtras();
                    // Only plain messages, with no extras or an empty type, open the detail page.
                    // Typed messages open nothing here but are still marked read below.
                    if (extras == null || StringUtils3.isEmpty(extras.getType())) {
                        Bundle b2 = new Bundle();
                        b2.putString("title", item.getTitle());
                        b2.putString("content", item.getContent());
                        b2.putString("time", item.getAdd_time());
                        PageNavigator.startActivity(MessagesCenterNewActivity.this, ComplaintDetailActivity.class, b2, false);
                    }
                    if (!item.isRead()) {
                        presenter.deleteMessage(item.getId(), "1");
                        // This stores the header-inclusive position that showMarked later uses on
                        // listView's adapter.
                        lastClickPosition = position;
                    }
                }
            }
        });
        loginButton.setOnClickListener(new BaseClickListener(pageName, "loginClick") {

            @Override
            public void handleClick(View view) {
                // Request code 1001 must match the check in onActivityResult, which refreshes the
                // login layout and the data after a successful login.
                PageNavigator.startLoginForResult(MessagesCenterNewActivity.this, 1001);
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
        presenter = new UnReadMsgPresenter(this, loadingController);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps badges and the list current after returning from the
        // praise, comment, notice or detail pages.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            refreshLoginState();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The unread counts and the first page load separately. Each comes back through its own
        // view callback.
        presenter.loadUnReadCount();
        // The page resets to 1 before the request so a refresh always replaces the list.
        pageIndex = 1;
        presenter.loadRecommend(String.valueOf(pageIndex), true);
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request. showLoadError steps it back if the load fails.
        pageIndex++;
        presenter.loadRecommend(String.valueOf(pageIndex), false);
    }


    @Override
    public void showUnRead(UnReadMsg data) {
        // An empty or "0" count shows the arrow image instead of a badge.
        if (StringUtils3.isEmpty(data.getPraise()) || data.getPraise().equals("0")) {
            praiseRightImg.setVisibility(View.VISIBLE);
            praiseMsgView.setVisibility(View.GONE);
        } else {
            // Text that does not parse becomes 0. Badges are capped: 12 shows "9+", while 3 shows
            // "3".
            int i = NumberParser.parseInt(data.getPraise(), 0);
            String result;
            if (i > 9) {
                result = "9+";
            } else {
                result = String.valueOf(i);
            }
            praiseMsgView.setVisibility(View.VISIBLE);
            // The tag keeps the uncapped count, since the text may only say "9+".
            praiseMsgView.setTag(i);
            praiseMsgView.setText(result);
            praiseRightImg.setVisibility(View.GONE);
        }
        if (StringUtils3.isEmpty(data.getDiscuss()) || data.getDiscuss().equals("0")) {
            commentRightImg.setVisibility(View.VISIBLE);
            commentMsgView.setVisibility(View.GONE);
        } else {
            int i = NumberParser.parseInt(data.getDiscuss(), 0);
            String result;
            if (i > 9) {
                result = "9+";
            } else {
                result = String.valueOf(i);
            }
            commentRightImg.setVisibility(View.GONE);
            commentMsgView.setVisibility(View.VISIBLE);
            commentMsgView.setTag(i);
            commentMsgView.setText(result);
        }
        if (StringUtils3.isEmpty(data.getNotic()) || data.getNotic().equals("0")) {
            noticeRightImg.setVisibility(View.VISIBLE);
            noticeMsgView.setVisibility(View.GONE);
        } else {
            int i = NumberParser.parseInt(data.getNotic(), 0);
            String result;
            if (i > 9) {
                result = "9+";
            } else {
                result = String.valueOf(i);
            }
            noticeRightImg.setVisibility(View.GONE);
            noticeMsgView.setVisibility(View.VISIBLE);
            noticeMsgView.setTag(i);
            noticeMsgView.setText(result);
        }
        if (StringUtils3.isEmpty(data.getCount()) || data.getCount().equals("0")) {
            actionBar.setRightTxtBtnVisibility(View.GONE);
        } else {
            actionBar.setRightTxtBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    @Override
    public void showRecommend(MsgRecommend data, boolean isFirstInited) {
        if (isFirstInited) {
            listView.stopRefresh();
            // Load-more is enabled here and then corrected below from the pager data.
            listView.setPullLoadEnable(true);
        } else {
            listView.stopLoadMore();
        }
        if (data.get_PAGER() != null) {
            try {
                // More pages remain only while pageCount exceeds the current index. For example,
                // pageCount 3 at page 3 turns load-more off.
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
        // The recommend section title is shown only when this response contains items.
        if (list != null && list.size() > 0) {
            findViewById(R.id.recommend_title_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recommend_title_layout).setVisibility(View.GONE);
        }
        // A refresh replaces the items, while load-more appends the new page to the end.
        if (isFirstInited) {
            adapter.setItems(list);
        } else {
            adapter.appendItems(list);
        }
    }

    @Override
    public void showLoadError(int errorCode, String errorMessage) {
        // This undoes the increment from onLoadMore. A failed refresh also lowers the index, but
        // the next refresh resets it to 1.
        pageIndex--;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showAppended(UnReadMsg data) {
        // deletePosition is the swipe-menu position recorded in onMenuItemClick when the delete
        // started.
        adapter.removeItem(deletePosition);
        lastClickPosition = -1;
    }

    @Override
    public void showMarked(UnReadMsg data) {
        if (lastClickPosition == -1) {
            onRefresh();//刷新角标未读状态
        } else {
            // The stored position may no longer exist if the list was reloaded in between. In that
            // case everything is refreshed instead of one row being marked.
            if (listView.getAdapter().getCount() > lastClickPosition) {
                MsgRecommendItem marked = (MsgRecommendItem) listView.getAdapter().getItem(lastClickPosition);
                marked.setStatus("1");
                adapter.notifyDataSetChanged();
                presenter.loadUnReadCount();//刷新未读数
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (adapter != null) {
            Object item = adapter.getItem(position);
            if (item != null) {
                // The item is looked up in the adapter by the swipe-menu position, and that same
                // position is kept for removal in showAppended.
                presenter.markRead(((MsgRecommendItem) adapter.getItem(position)).getId());
                EventReporter.getInstance().reportEvent(pageName, "deleteMsg");
                showLoadingDialog("删除中...");
                deletePosition = position;
            }
        }
        // Returning false lets the swipe list handle the menu close itself.
        return false;
    }


}
