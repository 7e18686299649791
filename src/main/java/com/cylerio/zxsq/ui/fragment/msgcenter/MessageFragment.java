package com.cylerio.zxsq.ui.fragment.msgcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.common.MsgCount;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.http.bean.msgcenter.MessageInfo;
import com.cylerio.zxsq.http.bean.msgcenter.MessageItemInfo;
import com.cylerio.zxsq.ui.activity.msgcenter.MessagesCenterActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.swipemenulistview.SwipeMenuListView;

import unnamed.PageNavigator;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.BroadcastHelper;
import unnamed.ServerConfig;
import unnamed.ErrorLogger;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;
import unnamed.StringUtils3;
import unnamed.PathConfig;
import unnamed.ApiConfig;
import unnamed.ConfigManager;
import unnamed.HttpCallback;
import unnamed.MsgReadRequest;
import unnamed.MessageListRequest;
import unnamed.BaseItemClickListener;
import unnamed.MessageItemAdapter;
import unnamed.AreaLookup;
import unnamed.JsonCallback;

public class MessageFragment extends BaseFragment {

    private RelativeLayout messageLayout;
    private SwipeMenuListView messageListView;
    private TextView messageHintView;
    private DataLoadingLayout dataLoadingLayout;
    private MessageItemAdapter messageAdapter;
    private int page = 1;
    private int pageSize = 10;
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page whenever the fragment returns to the foreground. onRefresh
        // also resets page to 1.
        page = 1;
        loadMessages(AppConstants.XListRefreshType.ON_PULL_REFRESH);
    }

    /**
     * Loads one page of messages and updates the list. A pull refresh replaces the adapter
     * contents and a load-more appends to them, so the caller must set page before calling: 1 for
     * a refresh, one higher for a load-more.
     */
    private void loadMessages(final AppConstants.XListRefreshType refreshType) {
        if (null != ZxsqApplication.getInstance().getSiteInfo()) {
            ZxsqApplication.getInstance().getSiteInfo().getSite_id();
        } else {
            // 若登录时，未选择站，默认去成都站
            AreaLookup.findSiteInfo("成都").getSite_id();
        }
        User user = ZxsqApplication.getInstance().getUser();
        String strMobile = user.getMobile();
        String userId = user.getUser_id();

        MessageListRequest request = new MessageListRequest(getActivity(), String.valueOf(pageSize), strMobile, String.valueOf(page), userId);
        request.setCallback(requestTag, new HttpCallback<MessageInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only for a refresh. A load-more relies on the list
                // footer instead.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    dataLoadingLayout.showLoading();
                }
            }

            @Override
            public void onSuccess(MessageInfo info) {
                messageLayout.setVisibility(View.GONE);
                dataLoadingLayout.hide();
                if (info.getList() != null && info.getList().size() > 0) {
                    if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                        messageAdapter.setList(info.getList());
                    } else {
                        messageAdapter.addList(info.getList());
                    }
                    if (info.getPage() != null && !StringUtils3.isEmpty(info.getPage().getPageCount())) {
                        try {
                            int i = Integer.valueOf(info.getPage().getPageCount());
                            // More pages exist only while the server's page count is above the
                            // page just loaded. For example, pageCount "3" with page 2 keeps
                            // load-more on, and with page 3 turns it off.
                            if (i > page) {
                                messageListView.setPullLoadEnable(true);
                            } else {
                                messageListView.setPullLoadEnable(false);
                            }
                        } catch (NumberFormatException e) {
                            ErrorLogger.log(pageName, "5", pageName + ": " + "页面分页数格式转换异常");
                            messageListView.setPullLoadEnable(false);
                            e.printStackTrace();
                        }

                    } else {
                        messageListView.setPullLoadEnable(false);
                    }
                } else {
                    // An empty result shows the "no data" layout only on a refresh, and only when
                    // nothing is already listed. An empty load-more page leaves the current items
                    // visible.
                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                        if (messageAdapter.getCount() == 0) {
                            messageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    dataLoadingLayout.setVisibility(View.GONE);
                    if (messageAdapter.getCount() == 0) {
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rolls back the increment made in onLoadMore, so the next load-more asks for
                    // the same page again instead of skipping it.
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator this request started. It runs after both success and
                // failure, so neither indicator is left spinning.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    messageListView.stopRefresh();
                } else {
                    messageListView.stopLoadMore();
                }
            }
        });
        request.execute();
    }

    /**
     * Reports the clicked message to the server and updates the red-dot flag from the returned
     * count. This uses the user field captured in initViews, so it depends on a user having been
     * present when the views were built.
     */
    private void refreshMessagePoint(final MessageItemInfo infoItem) {
        MsgReadRequest request = new MsgReadRequest(getActivity(), infoItem.getMsg_id(), user.getUser_id(), "2");
        request.setCallback(requestTag, new JsonCallback<MsgCount>() {
            @Override
            public void onSuccess(MsgCount msgCount) {
                if (null != msgCount) {
                    if (msgCount.count > 0) {
                        setMessagePoint(true);
                    } else {
                        setMessagePoint(false);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }

    private void initViews(View view) {
        // The user is cached only when one exists. If it is null here, later uses of the field
        // have no user to read.
        if (ZxsqApplication.getInstance().getUser() != null) {
            user = ZxsqApplication.getInstance().getUser();
        }

        // 暂无数据布局
        messageLayout = (RelativeLayout) view.findViewById(R.id.rl_message_layout);
        // 列表布局
        messageListView = (SwipeMenuListView) view.findViewById(R.id.message_xlist);
        messageHintView = (TextView) view.findViewById(R.id.tv_message_xiaoxi);
        // 加载页面
        dataLoadingLayout = (DataLoadingLayout) view.findViewById(R.id.message_data_load_layout);
        adjustHintLayout();
        messageListView.setMenuCreator(menuCreator);
        // 列表是否可以刷新 true
        messageListView.setPullRefreshEnable(true);
        // 是否可以加载更多 true
        messageListView.setPullLoadEnable(true);
        // 是否自动加载从而导致画面超出一个屏幕为true
        messageListView.setAutoLoadMoreEnable(true);
        // Auto refresh and auto load-more are enabled together with pull refresh, so the list can
        // start loads by itself through the listener below.
        messageListView.setAutoRefreshEnable(true);

        messageListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page.
                page = 1;
                loadMessages(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // Advances the page before requesting it. onFailure undoes this if the request
                // fails.
                page++;
                loadMessages(AppConstants.XListRefreshType.ON_LOAD_MORE);
            }
        });

        messageAdapter = new MessageItemAdapter(getActivity(),messageListView);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(new BaseItemClickListener(pageName, "msgclick") {
            // These fields are kept on the listener and overwritten on each click. They must not
            // be read before the first click.
            private String itemType = "";
            private String msgType="";

            @Override
            public void handleItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MessageItemInfo infoItem = (MessageItemInfo) parent.getAdapter().getItem(position);

                if (infoItem != null) {
                    new Bundle();
                    String t_id = infoItem.getT_id();
                    itemType = infoItem.getT_type();
                    msgType = infoItem.getMsg_type();


                    ApiConfig apiConfig = ConfigManager.getInstance().getApiConfig();
                    String strUrl = apiConfig.getBaseUrl() + apiConfig.getInvitationDetailPath();
                    String diaryUrl = apiConfig.getBaseUrl() + PathConfig.getDiaryPath();
                    // Type "2" opens the diary page, and type "3" opens the discussion page for
                    // t_id. Message type "9" opens neither page. Type "1" and all other types open
                    // nothing, but still refresh the red dot below.
                    if (itemType.equals("2")&&!msgType.equals("9")) {
                        Logger.logDebugWithTag("ffff",diaryUrl+t_id);
                        // The diary belongs to the message's own user id when one is given, and
                        // otherwise to the signed-in user.
                        diaryUrl = diaryUrl + (StringUtils3.isEmpty(infoItem.getUser_id())? user.getUser_id():infoItem.getUser_id());
                        PageNavigator.openWebPage(MessageFragment.this, diaryUrl, "", "装修日记", "false", "false", "false", "0", false);
                    } else if (itemType.equals("3")&&!msgType.equals("9")) {
                        Logger.logDebugWithTag("ffff", strUrl+t_id);
                        strUrl = strUrl+t_id;
                        String shareTitle = !StringUtils3.isEmpty(infoItem.getTitle()) ? infoItem.getTitle() : "讨论详情";
                        PageNavigator.openWebPage(MessageFragment.this, strUrl, "", shareTitle, "false", "false", "false", "0", false);
                    } else if (itemType.equals("1")) {
                    }

                    // Runs for every non-null item, whether or not a page was opened.
                    refreshMessagePoint(infoItem);
                }
            }
        });

        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The message id is read from the adapter at this position, so deleteMessage must
                // run before removeItem. Swapping them would delete the next message, or fail on
                // the last row.
                deleteMessage(position);
                messageAdapter.removeItem(position);
                return false;
            }
        });
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            SwipeMenuItem openItem = new SwipeMenuItem(getActivity());

            openItem.setTitle("删除");

            openItem.setTitleSize(24);

            openItem.setBackground(R.drawable.selector_msg_delect_bg);

            openItem.setTitleColor(getResources().getColor(R.color.white));

            // The delete button is 90 dp wide, converted to pixels for the current screen density.
            openItem.setWidth(DisplayUtils.dipToPx(getActivity(), 90.0F));

            menu.addMenuItem(openItem);
        }
    };

    /**
     * Marks the message at position on the server with type "1" and updates the red dot from the
     * returned count. The swipe menu is closed in onFinish, so it closes on both success and
     * failure.
     */
    public void deleteMessage(int position) {
        // The user is read fresh from the application here, not from the cached field.
        User user = ZxsqApplication.getInstance().getUser();
        MsgReadRequest request = new MsgReadRequest(
                getActivity(), messageAdapter.getItem(position).getMsg_id(),
                user.getUser_id(), "1");
        request.setCallback(new JsonCallback<MsgCount>() {
            @Override
            public void onSuccess(MsgCount msgCount) {
                if (null != msgCount) {
                    if (msgCount.count > 0) {
                        setMessagePoint(true);
                    } else {
                        setMessagePoint(false);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(getActivity(), ServerConfig.getErrorMessage(message));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                messageListView.closeMenu();
            }
        });
        request.execute();
    }

    /**
     * Places the empty-state hint relative to screen width. For example, a width of 1080 px gives
     * a Y offset of 1080*5/16 = 337 and a drawable padding of 1080*5/64 = 84, after integer
     * division.
     */
    private void adjustHintLayout() {
        // The cast requires this fragment to be hosted by MessagesCenterActivity. Any other host
        // throws ClassCastException.
        MessagesCenterActivity activity = (MessagesCenterActivity) getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        messageHintView.setY((width * 5 / 16));
        messageHintView.setCompoundDrawablePadding(width * 5 / 64);
    }

    /**
     * 设置消息中心首页（消息列表页）的小红点通知
     */
    private void setMessagePoint(boolean flag) {
        if (flag) {
            BroadcastHelper.sendBroadcast(getActivity(),
                    "action_need_show_point");
        } else {
            BroadcastHelper.sendBroadcast(getActivity(),
                    "action_need_hide_point");
        }
    }
}
