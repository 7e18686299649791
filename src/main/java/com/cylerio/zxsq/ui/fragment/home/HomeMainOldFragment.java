/*
 * Builds a home-screen list from three asynchronous loads: header content, a recommendation feed
 * and the latest order. Each load's view callback sets a completion flag, and buildHomeItems runs
 * only when all three are set, then drops the data it used. Pull-to-refresh reloads all three,
 * while load-more pages the feed with the page index, order time and company ids kept from the
 * last build. When scrolling settles, each newly visible case or sketch id is reported once per
 * build. Red-packet, update and order-stage dialogs go through one DialogStack, and local
 * broadcasts, EventBus events and city changes trigger reloads or badge updates.
 */
package com.cylerio.zxsq.ui.fragment.home;

import com.cylerio.hz.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.ListBean;
import com.cylerio.zxsq.http.bean.common.NewVersionInfo;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeItemBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.home.NewOrderStage;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.OpReportData;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserCommentActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.dialog.ShopAlertActivity;
import com.cylerio.zxsq.widget.textview.SpanTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BroadcastHelper;
import unnamed.AppPrefs;
import unnamed.ConfirmDialog;
import unnamed.ContextGuard;
import unnamed.DialogButtonListener;
import unnamed.DialogStack;
import unnamed.EventReporter;
import unnamed.GroupBuyAlertDialog;
import unnamed.HomeDataLoader;
import unnamed.HomeDataPresenter;
import unnamed.HomeFragmentClickListener;
import unnamed.HomeFragmentTapListener;
import unnamed.HomeItemAdapter;
import unnamed.HomeStaticClickListener;
import unnamed.HomeView;
import unnamed.JumpHelper;
import unnamed.NumberParser;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OrderPhonePopManager;
import unnamed.DeviceInfoHelper;
import unnamed.AppUtils;
import unnamed.OrderRouter;
import unnamed.RedPacketManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ReportSender;
import unnamed.StringUtils3;
import unnamed.TipDialog;
import unnamed.ToastUtils;
import unnamed.CityCache;
import unnamed.UnreadMsgContract;
import unnamed.UnreadMsgPresenter;
import unnamed.UpdateCallback;
import unnamed.UpdateDialogHelper;
import unnamed.PageNavigator2;
import unnamed.AreaLookup;
import unnamed.ApiManager;

/**
 * 首页
 */
public class HomeMainOldFragment extends BaseIdFragment implements HomeView, OnLoadMoreListener, OnRefreshListener, UnreadMsgContract.UnreadMsgView {

    /**
     * Header city label, set from the site info in initViews, from the city-list result, from a
     * location broadcast or from the city-change dialog.
     */
    private TextView cityText;
    private ImageView rightActionView;
    private TextView envInfoText;
    /**
     * Unread-message badge: hidden at start and on logout, and shown with a count only by the
     * local receiver when "action_need_show_point" arrives.
     */
    private MsgView messageBadge;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Banner that buildHomeItems makes visible when the order detail carries a deal or measure
     * popup type of "1"; hideGroupBuy hides it again until the next build.
     */
    private ConstraintLayout groupBuyLayout;
    private ImageView groupBuyCloseView;
    private SpanTextView groupBuyText;
    private TextView groupBuyGoText;
    /**
     * Floating red-packet view; its showRedPackage and showRedPacketBean calls return a Dialog, or
     * null when nothing is to be shown, and only non-null dialogs are queued.
     */
    private FloatingRPView redPacketView;

    /**
     * Created in initData over itemList, so initListeners, the scroll listener and every build
     * need initData to have run first.
     */
    private HomeItemAdapter homeAdapter;
    /**
     * Created in initExtras as a HomeDataPresenter; every call on it, including those from
     * onResume, onHiddenChanged, onLoadMore and the city change, needs initExtras to have run
     * first.
     */
    private HomeDataLoader homePresenter;
    private UnreadMsgPresenter unReadMsgPresenter;

    /**
     * Registered by registerLocalReceiver from initExtras and unregistered in onDestroyView.
     */
    private BroadcastReceiver localReceiver;

    final int viewTypeTop = 0;
    final int viewTypeSecond = 1;
    final int viewTypeThird = 2;
    final int viewTypeFourth = 3;
    final int viewTypeFifth = 4;

    /**
     * Passed to the adapter's constructor; buildHomeItems also reads, replaces or removes the
     * "company_order" row at index getFixedItemCount() directly in this list.
     */
    private List<HomeItemBean> itemList = new ArrayList<>();
    /**
     * Last bean handed to onMarketItemClick; onActivityResult reads it for request codes 10001 and
     * 10002, and the 10001 path sets it back to null.
     */
    private HomeNewBean pendingClickBean;
    /**
     * Site name last shown or chosen; the location receiver changes the header only when this does
     * not contain the new site name.
     */
    private String currentCity = "";

    private HomeItemBean currentItem;

    /**
     * Results held from their callback until the next build; buildHomeItems sets all three to null
     * at its end, so each result feeds exactly one build.
     */
    private HomeAllBean homeAllBean;
    private ListBean<HomeNewBean> homeNewList;
    private NewOrderDetailBean orderDetail;

    /**
     * Latest red-packet response; set to null again when the request fails.
     */
    private RedPackage redPackage;
    /**
     * True from the moment requestRedPacket sends its request until that request's callback; a
     * call in between returns at once, skipping both the request and the RedPacketManager fetch.
     */
    private boolean redPackageLoading;
    /**
     * Index of the last feed page shown; a full build resets it to 0, and onLoadMore asks for this
     * value plus one.
     */
    private int pageIndex = 0;
    /**
     * Comma-joined ids of the "decorating" entries from the last full build, sent with every
     * load-more request.
     */
    private StringBuffer decorateIds = new StringBuffer();
    /**
     * order_time from the last feed response, echoed back to the server by onLoadMore.
     */
    private String orderTime = "";

    /**
     * One flag per load (header, feed, order); loadHomeData clears all three, showError,
     * showNotice and showStatus each set one, and buildHomeItems does nothing until all are true.
     */
    private boolean homeAllLoaded, recommendLoaded, userInfoLoaded;

    /**
     * Queue for the red-packet, order-stage, update, group-buy and city-change dialogs; onDestroy
     * calls dismissAll on it.
     */
    private DialogStack dialogQueue = new DialogStack();

    /**
     * Ids already sent in the batch exposure report; cleared on each full build so rows are
     * reported again after a refresh.
     */
    private List<String> shownCaseIds = new ArrayList<>();

    /**
     * First-entry ids of sketch rows already reported, each of which gets its own request; cleared
     * together with shownCaseIds.
     */
    private List<String> shownSketchIds = new ArrayList<>();

    /**
     * Holds the negation of the hasMore argument of showHomeNewBeans; while true, onResume and
     * onHiddenChanged call loadLatestOrder(true).
     */
    private boolean hasMoreData;

    /**
     * Set by buildHomeItems to "1" for a deal popup or "0" for a measure popup; onGroupBuyGo uses
     * it to choose the lottery page or the measure activity, and it keeps its last value when a
     * build shows no banner.
     */
    private String popupType = "0";

    /**
     * Registers for EventBus events (undone in onDestroy), shows the network or GPS tip, then
     * sends a single enter-page operation report.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        statsExcluded = true;
        showNetworkTip();

        List<OpReportData> opList = new ArrayList<>();
        // The report is a JSON array with one record whose time is Unix seconds, derived by
        // dividing the millisecond clock by 1000.
        OpReportData rpd = new OpReportData("enter_homepage", String.valueOf(201L),
                System.currentTimeMillis() / 1000L);
        opList.add(rpd);
        ReportSender.getInstance().sendReport(new Gson().toJson(opList));
    }


    /**
     * Does nothing when detached; when ContextGuard reports GPS disabled it shows the GPS dialog,
     * otherwise a tip dialog whose only button dismisses it.
     */
    private void showNetworkTip() {
        if (getActivity() != null) {
            if (ContextGuard.isGpsDisabled(getActivity())) {
                AppUtils.showGpsDialog(className, getActivity(), getString(com.cylerio.hz.R.string.gps_message));
            } else {
                final TipDialog dialog = new TipDialog(getActivity());
                dialog.setMessage("您的网络不太顺畅，请检查您的网络设置");
                dialog.setButton("确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Forwards the click to the GrowingIO VdsAgent hook before the dialog's
                        // own handling; the same hook pattern is used on the other instrumented
                        // listeners.
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    /**
     * On becoming shown with an activity attached, it redisplays the stored red packet, requests a
     * fresh one, reloads the latest order when hasMoreData is set, refreshes the unread count and
     * resets the status bar; the radar pause state follows hidden on every change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getActivity() != null) {
                showRedPacketDialog();
                requestRedPacket();
                if (hasMoreData) {
                    homePresenter.loadLatestOrder(true);
                }
                loadUnReadMsgCount();
                setStatusBarColor(com.cylerio.hz.R.color.white);
            }
        }
        if (null != homeAdapter) {
            homeAdapter.setRadarPaused(hidden);
        }
    }

    /**
     * Runs checkLocationChange once the host activity exists; the check only acts when that host
     * is a MainActivity whose needPromptCity is still set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setStatusBarColor(com.cylerio.hz.R.color.white);
        checkLocationChange();
    }

    /**
     * Repeats the refresh done in onHiddenChanged apart from the stored-packet dialog and status
     * bar; requestRedPacket itself returns early while the fragment is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRedPacket();
        if (null != homeAdapter) {
            homeAdapter.setRadarPaused(false);
        }
        if (hasMoreData) {
            homePresenter.loadLatestOrder(true);
        }
        loadUnReadMsgCount();
    }

    /**
     * Pauses the adapter's radar while the fragment is not in the foreground; onResume unpauses
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != homeAdapter) {
            homeAdapter.setRadarPaused(true);
        }
    }

    /**
     * Stops auto-scrolling and unregisters the receiver before the view goes away;
     * LocalBroadcastManager needs the activity, so the unregister is skipped when getActivity() is
     * null.
     */
    @Override
    public void onDestroyView() {
        if (homeAdapter != null) {
            homeAdapter.stopAutoScroll();
        }

        if (localReceiver != null) {
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
            }
        }
        super.onDestroyView();
    }

    /**
     * Closes every dialog still held by the queue and leaves EventBus before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        dialogQueue.dismissAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return com.cylerio.hz.R.layout.fragment_home_old_layout;
    }

    /**
     * className is set to HomeMainFragment's simple name, and className is the page name passed to
     * event reports, DialogButtonListener tags, the GPS dialog and the red-packet view's PV_NAME,
     * so all of them carry that name.
     */
    public static HomeMainOldFragment newInstance() {
        Bundle args = new Bundle();
        HomeMainOldFragment fragment = new HomeMainOldFragment();
        fragment.className = HomeMainFragment.class.getSimpleName();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Uses views found in initData, so it relies on initData having run first.
     */
    @Override
    public void initViews() {
        messageBadge.setVisibility(View.GONE);
        currentCity = ZxsqApplication.getInstance().getSiteInfo().getSite_name();
        cityText.setText(currentCity);

        // Checks the develop, test, live and local constants in that order and shows the label of
        // the first whose value equals "online"; when none match, the label is hidden.
        if ("online".equals(AppConfig.ENV_DEVELOP)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(com.cylerio.hz.R.string.enviroment_develop);
        } else {
            if ("online".equals(AppConfig.ENV_TEST)) {
                envInfoText.setVisibility(View.VISIBLE);
                envInfoText.setText(com.cylerio.hz.R.string.enviroment_test);
            } else {
                if ("online".equals(AppConfig.ENV_LIVE)) {
                    envInfoText.setVisibility(View.VISIBLE);
                    envInfoText.setText(com.cylerio.hz.R.string.enviroment_live);
                } else {
                    if ("online".equals(AppConfig.ENV_LOCAL)) {
                        envInfoText.setVisibility(View.VISIBLE);
                        envInfoText.setText(com.cylerio.hz.R.string.enviroment_locale);
                    } else {
                        envInfoText.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Finds all views and configures the list, refresh layout and banner click handlers; initViews
     * and initListeners read these fields, so this must run before them.
     */
    @Override
    public void initData() {
        cityText = (TextView) findView(com.cylerio.hz.R.id.tv_home_header_city);
        rightActionView = (ImageView) findView(com.cylerio.hz.R.id.ib_home_header_right);
        envInfoText = (TextView) findView(com.cylerio.hz.R.id.tv_home_header_title_env_info);
        messageBadge = (MsgView) findView(com.cylerio.hz.R.id.iv_message_oval);
        recyclerView = (RecyclerView) findView(com.cylerio.hz.R.id.rlv_home_listview);

        redPacketView = (FloatingRPView) findView(com.cylerio.hz.R.id.rpv_home_imageview);
        redPacketView.setHomePage(true);
        redPacketView.setPV_NAME(className);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);
        homeAdapter = new HomeItemAdapter(getActivity(), itemList);

        // Reports exposure only when scrolling settles to idle, so one fling produces one report
        // rather than one per frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        });

        recyclerView.setAdapter(homeAdapter);

        refreshLayout = (SmartRefreshLayout) findView(com.cylerio.hz.R.id.refreshLayout);
        // Enables load-more (handled by onLoadMore) while keeping the footer from pushing the
        // content up.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//加载更多监听

        groupBuyLayout = (ConstraintLayout) findView(com.cylerio.hz.R.id.ctl_group_buy_layout);
        groupBuyCloseView = (ImageView) findView(com.cylerio.hz.R.id.im_home_group_buy_close);
        groupBuyText = (SpanTextView) findView(com.cylerio.hz.R.id.tv_home_group_buy);
        groupBuyGoText = (TextView) findView(com.cylerio.hz.R.id.tv_home_group_go);

        groupBuyCloseView.setOnClickListener(new HomeFragmentClickListener(this));
        groupBuyText.setOnClickListener(HomeStaticClickListener.instance);
        groupBuyGoText.setOnClickListener(new HomeFragmentTapListener(this));
    }

    /**
     * Hides the group-buy banner until the next build makes it visible again; the view argument
     * lets it act as a click target.
     */
    public final void hideGroupBuy(View parent) {
        groupBuyLayout.setVisibility(View.GONE);
    }

    /**
     * When logged in, sends an event and one operation report and then opens the lottery web page
     * for popupType "1" or the measure activity otherwise; when logged out it starts login with
     * request code -1.
     */
    public final void onGroupBuyGo(View parent) {
        if (ZxsqApplication.getInstance().isLogged()) {

            List<OpReportData> opList = new ArrayList<>();
            OpReportData rpd;
            if ("1".equals(popupType)) {
                EventReporter.getInstance().reportEvent(className, "lotteryActive");

                rpd = new OpReportData("enter_draw", String.valueOf(201L),
                        System.currentTimeMillis() / 1000L);
                opList.add(rpd);
                ReportSender.getInstance().sendReport(new Gson().toJson(opList));

                // The lottery page is an HTML ArticleDetail built from the configured H5 host plus
                // a fixed path, with its numeric fields set to 0.
                ArticleDetail articleDetail = new ArticleDetail(0, AppContext.getInstance().getHostConfig().getH5Host() + "/act/turn2019.html",
                        "", ArticleDetail.TYPE_HTML, 0, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleExtraKey(), articleDetail);
                PageNavigator.startActivity(getActivity(), WebArticleDetailActivity.class, bundle, false);
            } else {
                EventReporter.getInstance().reportEvent(className, "measureActive");
                rpd = new OpReportData("index_measure", String.valueOf(201L),
                        System.currentTimeMillis() / 1000L);
                opList.add(rpd);
                ReportSender.getInstance().sendReport(new Gson().toJson(opList));

                MeasureActiveActivity.Companion.start(getActivity());
            }
        } else {
            PageNavigator.startLoginForResult(this, -1);
        }
    }

    /**
     * Walks the visible range from the first to the last visible position and gathers ids not yet
     * reported. Example: positions 2 to 4 hold a case row with ids a and b, where a was already
     * reported; only b is added and the batch sent is "b".
     */
    private void reportVisibleItems() {
        if (recyclerView != null) {
            int fourth = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int fifth = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            // Either bound is NO_POSITION when nothing is laid out, and then nothing is reported.
            if (fourth != RecyclerView.NO_POSITION && fifth != RecyclerView.NO_POSITION) {
                if (fourth <= fifth) {
                    StringBuilder sb = new StringBuilder("");
                    for (int i = fourth; i <= fifth; i++) {
                        HomeItemBean homeItemBean = homeAdapter.getItem(i);
                        if (homeItemBean == null) {
                            continue;
                        }

                        // Case rows contribute every entry id not yet in shownCaseIds to the
                        // batch, and each id is remembered so it is reported once per build.
                        if ("case".equals(homeItemBean.getModel())) {
                            if (homeItemBean.getList() != null && homeItemBean.getList().size() > 0) {
                                for (HomeNewBean homeNewBean : homeItemBean.getList()) {
                                    if (shownCaseIds.contains(homeNewBean.getId())) {
                                        continue;
                                    }

                                    shownCaseIds.add(homeNewBean.getId());
                                    sb.append(homeNewBean.getId()).append(",");
                                }
                            }
                        } else if ("sketch".equals(homeItemBean.getModel())) {
                            // Sketch rows are judged by their first entry only, and that id goes
                            // out at once in its own request with the arguments "1", "1" instead
                            // of joining the batch.
                            if (homeItemBean.getList() != null && homeItemBean.getList().size() > 0) {
                                if (shownSketchIds.contains(homeItemBean.getList().get(0).getId())) {
                                    continue;
                                }

                                shownSketchIds.add(homeItemBean.getList().get(0).getId());

                                ApiManager.getInstance().batchUpdatePosition(homeItemBean.getList().get(0).getId(), "1", "1").enqueue(new
                                        ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onFailure(int code, BaseResponse response) {
                                            }

                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }
                                        });
                            }
                        } else {
                            // Any other row counts only when its single data bean has type "11";
                            // it shares shownCaseIds with case rows, so an id seen in either place
                            // is reported once.
                            if (homeItemBean.getmData() != null) {
                                if (String.valueOf(11).equals(homeItemBean.getmData().getType())) {
                                    if (shownCaseIds.contains(homeItemBean.getmData().getId())) {
                                        continue;
                                    }

                                    shownCaseIds.add(homeItemBean.getmData().getId());
                                    sb.append(homeItemBean.getmData().getId()).append(",");
                                }
                            }
                        }
                    }

                    // Drops the trailing comma; for ids b and c the builder holds "b,c," and sends
                    // "b,c". An empty builder sends nothing.
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);

                        //统计 - 条目曝光
                        ApiManager.getInstance().batchUpdatePosition(sb.toString(), "0", "1").enqueue(new
                                ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onFailure(int code, BaseResponse response) {
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Fetches the red packet for the user's stored latitude and longitude, stores and shows the
     * result, and separately starts a RedPacketManager fetch whose dialog is queued. It returns
     * early while detached, hidden or already loading.
     */
    private void requestRedPacket() {
        if (getActivity() == null || redPackageLoading) {
            return;
        }

        if (isHidden()) {
            return;
        }

        redPackageLoading = true;

        ApiManager.getInstance().getRedPackage(ZxsqApplication.getInstance().getUserPoint().latitude,
                ZxsqApplication.getInstance().getUserPoint().longitude).enqueue(new ApiCallback<BaseResponse<RedPackage>>() {
            @Override
            public void onFailure(int code, BaseResponse<RedPackage> response) {
                // On failure the stored record is cleared and the field nulled, and the view is
                // told to show nothing, so no stale packet remains.
                AppPrefs.getInstance().clearRedPackageRecord();

                redPackage = null;
                redPackageLoading = false;
                redPacketView.showRedPackage(null, true);

                if (code == 1200) {
                    AppPrefs.getInstance().clearRedPackageRecord();
                }
            }

            @Override
            public void onSuccess(BaseResponse<RedPackage> response) {
                redPackageLoading = false;

                if (response != null && response.getData() != null) {
                    redPackage = response.getData();

                    // The shop alert needs the page to be visible, is_rec to be 2 or -2 and the
                    // shop data to flag "1"; the static RedPacketManager.enabled is cleared after
                    // the start, so the alert opens only once while that flag stays false.
                    if (getUserVisibleHint() && isVisible() && redPackage != null && (redPackage.getIs_rec() == 2 || redPackage.getIs_rec() == -2) && redPackage.getAlert_shop_data() != null && "1".equals(redPackage.getAlert_shop_data().isAlert())) {
                        if (RedPacketManager.enabled) {
                            ShopAlertActivity.Companion.start(getActivity(), redPackage.getAlert_shop_data());
                            RedPacketManager.enabled = false;
                        }
                    }

                    // Saved before showRedPacketDialog runs, because that method reads the packet
                    // from AppPrefs rather than from the field.
                    AppPrefs.getInstance().saveRedPackage(response.getData());
                    showRedPackageAlert(response.getData());
                } else {
                    AppPrefs.getInstance().clearRedPackageRecord();
                }

                // Runs on both success branches; after the else branch the record has been
                // cleared, so the dialog is built from whatever AppPrefs returns after clearing.
                showRedPacketDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                AppPrefs.getInstance().clearRedPackageRecord();

                redPackageLoading = false;
                redPacketView.showRedPackage(null, true);
            }
        });

        // This fetch starts right after the request is sent, without waiting for its result; each
        // packet it reports becomes a dialog queued with 8.
        RedPacketManager mgr = RedPacketManager.createWithContext(getActivity());
        mgr.setRedPacketListener(new RedPacketManager.RedPacketListener() {
            @Override
            public void onRedPacket(RedPacketBean rpb) {
                redPacketView.setPageShow(isVisible());
                Dialog target = redPacketView.showRedPacketBean(rpb, false);
                if (null != target) {
                    dialogQueue.show(target, 8, false);
                }
            }
        }).fetchAndCacheRedPacket();
    }


    /**
     * Builds the dialog from the packet stored in AppPrefs, passing the current visibility so the
     * view can decide whether to return a dialog.
     */
    private void showRedPacketDialog() {
        redPacketView.setPageShow(isVisible());
        RedPackage redPackage = AppPrefs.getInstance().getRedPackage();
        Dialog target = redPacketView.showRedPackage(redPackage, false);
        if (null != target) {
            dialogQueue.show(target, 9, false);
        }
    }


    /**
     * Held so that a new alert can dismiss the one still showing; only one alert is open at a
     * time.
     */
    private ConfirmDialog alertDialog;

    /**
     * 显示红包提醒弹窗
     */
    private void showRedPackageAlert(RedPackage redPackage) {
        // A null is_alert counts as "0", so only a non-"0" value opens the alert, and only while
        // the activity is alive.
        if (getActivity() != null && !getActivity().isFinishing() && redPackage != null && !StringUtils3.valueOrDefault(redPackage.getIs_alert(), "0").equals("0")) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = new ConfirmDialog(getActivity());
            alertDialog.setGravity(Gravity.CENTER);
            alertDialog.setMessage(redPackage.getAlert_txt());
            // The positive button closes the alert and opens UserCommentActivity from this
            // fragment; the negative one only closes it.
            alertDialog.setPositiveButton("马上去看", new DialogButtonListener(className, "toLook") {
                @Override
                public void handleClick(View v) {
                    alertDialog.dismiss();
                    PageNavigator.startActivity(HomeMainOldFragment.this, UserCommentActivity.class);
                }
            });
            alertDialog.setNegativeButton("以后再说", new DialogButtonListener(className, "later") {
                @Override
                public void handleClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            VdsAgent.showDialog((Dialog) alertDialog);
        }
    }

    /**
     * Attaches the header, item and extra-item click handlers; it reads homeAdapter and header
     * views, so initData must have run first.
     */
    @Override
    public void initListeners() {
        rightActionView.setOnClickListener(new DialogButtonListener(className, "actionBarRight") {
            @Override
            public void handleClick(View view) {
                PageNavigator.startActivity(getActivity(), MessageCenterV2Activity.class, false);
            }
        });
        cityText.setOnClickListener(new DialogButtonListener(className, "selectCity") {
            @Override
            public void handleClick(View view) {
                openCityList();
            }
        });

        // Rows without a tag are ignored; the tag is the clicked HomeNewBean, and the row's
        // adapter position is stored under a second tag key.
        homeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (view.getTag() != null) {
                    HomeNewBean homeNewBean = (HomeNewBean) view.getTag();

                    if (!StringUtils3.isEmpty(homeNewBean.getMdName())) {
                        Map<String, String> map = new ArrayMap<>();
                        map.put("id", homeNewBean.getId());

                        // Converts the adapter position to a 1-based place after the fixed rows:
                        // with 3 fixed rows, position 5 gives 3, while position 1 gives -1, and
                        // then "position" is left out of the map.
                        int index = (position - homeAdapter.getFixedItemCount()) + 1;
                        if (index > 0) {
                            map.put("position", String.valueOf(index));
                        }
                        map.put("index", homeNewBean.getIndex());
                        map.put("title", homeNewBean.getMdTitle());
                        map.put("type", homeNewBean.getType());

                        EventReporter.getInstance().reportEventWithMap(className, homeNewBean.getMdName(), map);
                    }

                    // Navigation runs after the event report and before the local counter update
                    // below.
                    onMarketItemClick(homeNewBean);

                    // For type "11" the like count L_num goes up by one and the row is redrawn,
                    // and then the recommend-position request is sent; a count that is not a
                    // number, such as an empty string, jumps to the catch, so neither the redraw
                    // nor the request happens.
                    if (String.valueOf(11).equals(homeNewBean.getType())) {
                        try {
                            long count = Long.parseLong(homeNewBean.getL_num()) + 1;
                            homeNewBean.setL_num(String.valueOf(count));
                            homeAdapter.notifyItemChanged((Integer) view.getTag(com.cylerio.hz.R.layout.activity_main));

                            ApiManager.getInstance().updateRecommendPosition(
                                    StringUtils3.valueOrDefault(homeNewBean.getId(), "0"), "0", "1").enqueue(new
                                    ApiCallback<BaseResponse>() {
                                        @Override
                                        public void onFailure(int code, BaseResponse response) {
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                    });
                        } catch (Exception e) {

                        }
                    } else if (String.valueOf(2).equals(homeNewBean.getType())) {
                        // For type "2" the view count goes up by one and the row is redrawn; a
                        // count that cannot be parsed leaves both unchanged.
                        try {
                            homeNewBean.setView_num(String.valueOf(Long.parseLong(homeNewBean.getView_num()) + 1L));
                            homeAdapter.notifyItemChanged((Integer) view.getTag(com.cylerio.hz.R.layout.activity_main));
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        homeAdapter.setOnExtraItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Always opens the target URL of the adapter item at position 3, whatever position
                // was clicked.
                PageNavigator2.openArticle(homeAdapter.getItem(3).getData().getTarget_url(), 0, 0, true, false
                        , false, false, getActivity());
            }
        });
    }

    /**
     * The presenter must exist before loadHomeData; the first load runs in two passes, and
     * loadAlerts replies through showHomeAlert.
     */
    @Override
    public void initExtras() {

        homePresenter = new HomeDataPresenter(className, this);
        loadHomeData(true);

        registerLocalReceiver();
        checkNewVersion();
        checkAppVersion();
        homePresenter.loadAlerts();
    }

    /**
     * Runs only for a user with a non-empty id; the order-stage response goes to OrderRouter, and
     * only a non-null dialog is queued with 7.
     */
    private void checkAppVersion() {
        User user = ZxsqApplication.getInstance().getUser();
        if (user != null && !StringUtils3.isEmpty(user.getUser_id())) {
            ApiManager.getInstance().getCommonApi().getOrderAlert().enqueue(new ApiCallback<BaseResponse<NewOrderStage>>() {
                @Override
                public void onFailure(int code, BaseResponse<NewOrderStage> response) {
                }

                @Override
                public void onSuccess(BaseResponse<NewOrderStage> response) {
                    NewOrderStage orderStage = response.data;
                    Dialog dialog = OrderRouter.showStageDialog(getActivity(), className, orderStage, false);
                    if (null != dialog) {
                        dialogQueue.show(dialog, 7, false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Sends site id, phone, version name, app type "2" and channel; only is_update "2" with
     * down_type "1" builds a dialog, while down types "2" and "3" do nothing.
     */
    private void checkNewVersion() {
        Map<String, String> requestHandleMap = new HashMap<>();
        requestHandleMap.put("site_id", String.valueOf(DeviceInfoHelper.getSiteId()));
        requestHandleMap.put("phone", ZxsqApplication.getInstance().getUser().getMobile());
        requestHandleMap.put("version", ZxsqApplication.getInstance().getPackageInfo().versionName);
        requestHandleMap.put("app_type", "2");
        requestHandleMap.put("channel_name", DeviceInfoHelper.getChannel());

        ApiManager.getInstance().getCommonApi().checkAppUpdate(requestHandleMap).enqueue(new ApiCallback<BaseResponse<NewVersionInfo>>() {
            @Override
            public void onFailure(int code, BaseResponse<NewVersionInfo> response) {
            }

            @Override
            public void onSuccess(BaseResponse<NewVersionInfo> response) {
                NewVersionInfo newVersionInfo = response.data;
                if (newVersionInfo != null && !StringUtils3.isEmpty(newVersionInfo.getIs_update()) && newVersionInfo.getIs_update().equals("2")) {
                    switch (newVersionInfo.getDown_type()) {
                        case "1":
                            UpdateDialogHelper updateDialog = new UpdateDialogHelper(getActivity(), newVersionInfo.getDown_url(), newVersionInfo.getVersion(), newVersionInfo.getDesc());
                            updateDialog.setListener(new UpdateCallback() {
                                @Override
                                public void onUpdate() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // is_fore "2" marks the update as forced, and the same test is passed
                            // as the flag when the dialog is queued with 10.
                            if (newVersionInfo.getIs_fore().equals("2")) {
                                //强制更新
                                updateDialog.setForceUpdate(true);
                            }
                            Dialog dialog = updateDialog.createDialog(false);
                            if (null != dialog) {
                                dialogQueue.show(dialog, 10, "2".equals(newVersionInfo.getIs_fore()));
                            }
                            break;
                        case "2":
                            break;
                        case "3":
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * The presenter is created lazily on first use; a logged-out user is queried as "0", and the
     * answer returns through showUnreadMsg.
     */
    @Override
    public void loadUnReadMsgCount() {
        if (unReadMsgPresenter == null) {
            unReadMsgPresenter = new UnreadMsgPresenter(this);
        }

        if (ZxsqApplication.getInstance().isLogged()) {
            unReadMsgPresenter.fetchUnreadMsg(ZxsqApplication.getInstance().getUser().getUser_id());
        } else {
            unReadMsgPresenter.fetchUnreadMsg("0");
        }

    }

    /**
     * Does nothing without site info. With true, it asks for the header and feed with the status
     * flag and then calls itself with false, which clears all three flags again and reloads the
     * header, order, package config and feed. Example: a login broadcast triggers the true pass
     * and then a full false pass.
     */
    private void loadHomeData(boolean showStatus) {
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();

            // Clears the completion flags so that the build waits for this round of callbacks
            // rather than a previous round.
            userInfoLoaded = homeAllLoaded = recommendLoaded = false;

            homePresenter.loadTopData(siteId, showStatus, 1);
            if (!showStatus) {
                homePresenter.loadLatestOrder(false);
                homePresenter.loadPackageConfig(siteId);
                if (getActivity() != null) {
                    OrderPhonePopManager.obtain(getActivity()).refreshOrderState();
                }
            } else {
                userInfoLoaded = true;
            }

            homePresenter.loadBottomData(siteId, showStatus);

            if (showStatus) {
                loadHomeData(false);
            }

        }
    }

    /**
     * Creates a row with its model key, title and content; the setters return the bean, so callers
     * chain further setters on it.
     */
    private HomeItemBean createItem(String model, String title, String content) {
        return new HomeItemBean().setModel(model).setTitle(title).setContent(content);
    }

    /**
     * The request code 33545 is the one onActivityResult matches for the picked city.
     */
    private void openCityList() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        startActivityForResult(intent, 33545);
    }

    /**
     * Exits while detached or finishing, or until all three loads have reported. A full build
     * (false) rebuilds every row; a status build (true) only updates the order row and banner in
     * place. It ends by dropping the data it used.
     */
    private void buildHomeItems(boolean showStatus) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!homeAllLoaded
                || !recommendLoaded
                || !userInfoLoaded) {
            return;
        }

        List<HomeItemBean> items = new ArrayList<>();

        // A full build restarts paging at page 0, allows load-more again, ends the refresh
        // animation and forgets the exposure history.
        if (!showStatus) { // showStatus=true 不重新构建一些列表
            pageIndex = 0;
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh(0, true);

            shownCaseIds.clear();
            shownSketchIds.clear();

            // Header rows are added in a fixed order (top, product, tools); top is never hidden,
            // while product and tools are hidden when their lists are empty.
            if (homeAllBean != null) {
                if (homeAllBean.getJiaodiantu() != null) {
                    items.add(createItem("top", "顶部广告", "").setList(homeAllBean.getJiaodiantu()).setHide(false));
                }

                if (homeAllBean.getZhuangxiutaocan() != null) {
                    items.add(createItem("product", "产品跳转区域", "")
                            .setList(homeAllBean.getZhuangxiutaocan()).setHide(homeAllBean.getZhuangxiutaocan().size() <= 0));
                }

                if (homeAllBean.getChangyonggongju() != null) {
                    items.add(createItem("decorate_tools", "常用工具", "").setData(homeAllBean.getChangyonggongju())
                            .setHide(homeAllBean.getChangyonggongju().getItems() == null || homeAllBean.getChangyonggongju().getItems().size() <= 0));
                }
            }
        }

        // An order counts only when its id is non-empty and not "0".
        if (null != orderDetail && !StringUtils3.isEmpty(orderDetail.getOrder_id()) && !orderDetail.getOrder_id().equals("0")) {
            HomeNewBean homeNewBean = new HomeNewBean();
            // With no house name, the label becomes the site and area names joined by one space.
            if (StringUtils3.isEmpty(orderDetail.getHouse_name())) {
                homeNewBean.setHouse_name(String.format("%s %s", orderDetail.getSite_name(), orderDetail.getArea_name()));
            } else {
                homeNewBean.setHouse_name(orderDetail.getHouse_name());
            }
            NewOrderDetailBean.StatusNameBean statusNameBean = orderDetail.getStatus_name();
            if (statusNameBean != null) {
                homeNewBean.setOrderStatus(statusNameBean.getMaster());
                homeNewBean.setOrder_finance_id(statusNameBean.getOrder_finance_id());

                // Only the first sub-status is shown.
                if (statusNameBean.getSub() != null && statusNameBean.getSub().size() > 0) {
                    homeNewBean.setOrderSub(statusNameBean.getSub().get(0));
                }
            }

            NewOrderDetailBean.OrderLog orderLog = orderDetail.getOrder_log();
            if (orderLog != null) {
                homeNewBean.setOrderTrace(orderLog.getDesc());
                homeNewBean.setOrderTime(orderLog.getAdd_time());
            }
            homeNewBean.setOrderId(orderDetail.getOrder_id());
            homeNewBean.setOrderType(orderDetail.getOrder_down_type());
            homeNewBean.setVersion_tag(orderDetail.getVersion_tag());
            homeNewBean.setStatusNameBean(orderDetail.getStatus_name());
            homeNewBean.setShopList(orderDetail.getShop_list());
            homeNewBean.setGroup_buy_opened(orderDetail.getGroup_buy_opened());
            homeNewBean.setGroup_buy_able(orderDetail.getGroup_buy_able());
            homeNewBean.setGroup_buy_back_amount(orderDetail.getGroup_buy_back_amount());
            homeNewBean.setGroup_buy_invite_amount(orderDetail.getGroup_buy_invite_amount());

            // Copies the group-buy values to the application-wide object so that other code
            // reading getGroupBuyActive sees this order's values.
            ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_opened(homeNewBean.getGroup_buy_opened());
            ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_able(homeNewBean.getGroup_buy_able());
            ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_back_amount(homeNewBean.getGroup_buy_back_amount());
            ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_invite_amount(homeNewBean.getGroup_buy_invite_amount());

            // During a status build where the row after the fixed rows is already "company_order",
            // that row is replaced and redrawn in place; otherwise the order row joins the new
            // list.
            if (showStatus && itemList != null && homeAdapter != null && itemList.size() > homeAdapter.getFixedItemCount() && "company_order".equals
                    (itemList.get(homeAdapter.getFixedItemCount()).getModel())) {
                itemList.set(homeAdapter.getFixedItemCount(), createItem("company_order", "", "").setData(homeNewBean));
                homeAdapter.notifyItemChanged(homeAdapter.getFixedItemCount());
            } else {
                items.add(createItem("company_order", "", "").setData(homeNewBean));
            }

            if ("online".equals(AppConfig.environment)) {
                GrowingIO.getInstance().setPeopleVariable("hz_app_ding_flag", "定Y");
            }

            // 订单详情页面跳转
            if (MainActivity.sFlag) {
                // The one-shot MainActivity.sFlag is cleared before the order detail page opens,
                // with order_type defaulting to "1" when missing.
                MainActivity.sFlag = false;
                if (!StringUtils3.isEmpty(orderDetail.getOrder_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderDetail.getOrder_id());
                    bundle.putBoolean("menu", true);
                    bundle.putInt("order_type",
                            Integer.parseInt(StringUtils3.valueOrDefault(orderDetail.getOrder_down_type(), "1")));
                    PageNavigator.startActivity(getActivity(), NewOrderDetailActivity.class, bundle, false);
                }
            }
        } else {
            // Without a valid order, an existing order row is kept only when group buying is
            // opened (value 1), with its group-buy fields refreshed; otherwise it is removed.
            if (showStatus && itemList != null && homeAdapter != null && itemList.size() > homeAdapter.getFixedItemCount() && "company_order".equals
                    (itemList.get(homeAdapter.getFixedItemCount()).getModel())) {
                HomeItemBean temp = itemList.get(homeAdapter.getFixedItemCount());

                if (orderDetail != null && orderDetail.getGroup_buy_opened() == 1) {
                    temp.getData().setGroup_buy_opened(orderDetail.getGroup_buy_opened());
                    temp.getData().setGroup_buy_banner(orderDetail.getGroup_buy_banner());
                    temp.getData().setGroup_buy_back_title(orderDetail.getGroup_buy_back_title());
                    temp.getData().setGroup_buy_back_content(orderDetail.getGroup_buy_back_content());
                    temp.getData().setGroup_buy_able(orderDetail.getGroup_buy_able());
                    temp.getData().setGroup_buy_back_amount(orderDetail.getGroup_buy_back_amount());
                    temp.getData().setGroup_buy_invite_amount(orderDetail.getGroup_buy_invite_amount());

                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_opened(orderDetail.getGroup_buy_opened());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_able(orderDetail.getGroup_buy_able());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_back_amount(orderDetail.getGroup_buy_back_amount());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_invite_amount(orderDetail.getGroup_buy_invite_amount());

                    homeAdapter.notifyItemChanged(homeAdapter.getFixedItemCount());
                } else {
                    itemList.remove(homeAdapter.getFixedItemCount());
                    homeAdapter.notifyItemRemoved(homeAdapter.getFixedItemCount());
                }
            } else {
                // Outside that in-place case, a group-buy-only row is added when group buying is
                // opened.
                if (orderDetail != null && orderDetail.getGroup_buy_opened() == 1) {
                    HomeNewBean temp = new HomeNewBean();
                    temp.setGroup_buy_opened(orderDetail.getGroup_buy_opened());
                    temp.setGroup_buy_banner(orderDetail.getGroup_buy_banner());
                    temp.setGroup_buy_back_title(orderDetail.getGroup_buy_back_title());
                    temp.setGroup_buy_back_content(orderDetail.getGroup_buy_back_content());
                    temp.setGroup_buy_able(orderDetail.getGroup_buy_able());
                    temp.setGroup_buy_back_amount(orderDetail.getGroup_buy_back_amount());
                    temp.setGroup_buy_invite_amount(orderDetail.getGroup_buy_invite_amount());

                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_opened(temp.getGroup_buy_opened());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_able(temp.getGroup_buy_able());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_back_amount(temp.getGroup_buy_back_amount());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_invite_amount(temp.getGroup_buy_invite_amount());

                    items.add(createItem("company_order", "", "").setData(temp));
                }
            }

            if ("online".equals(AppConfig.environment)) {
                GrowingIO.getInstance().setPeopleVariable("hz_app_ding_flag", "定N"); //GrowingIO
            }
        }

        // The banner shows for a deal popup first, then for a measure popup; with neither, or with
        // no order detail, it is hidden.
        if (orderDetail != null) {
            groupBuyLayout.setVisibility(View.VISIBLE);
            if ("1".equals(orderDetail.getDeal_popup_type())) {
                popupType = "1";
                groupBuyText.setSpanText(String.format("签约备案抽{%s元}大奖", orderDetail.getDeal_amount()));
                groupBuyGoText.setText("去抽奖");
            } else if ("1".equals(orderDetail.getMeasure_popup_type())) {
                popupType = "0";
                groupBuyText.setSpanText(String.format("量房打卡最低返现{%s元}，微信提现", orderDetail.getMeasure_amount()));
                groupBuyGoText.setText("马上领钱");
            } else {
                groupBuyLayout.setVisibility(View.GONE);
            }
        } else {
            groupBuyLayout.setVisibility(View.GONE);
        }

        // Only a full build restarts the auto-scroll state and rebuilds the feed sections and
        // decorateIds.
        if (!showStatus) {
            if (null != homeAdapter) {
                homeAdapter.stopAutoScroll();
            }

            //清空以清除缓存数据
            decorateIds.delete(0, decorateIds.length());
            if (homeNewList != null && homeNewList.list != null) {
                orderTime = homeNewList.order_time;
                // Sections need a known model and a non-empty list; any other entry is skipped.
                // Example: a "decorating" section with ids 5 and 9 leaves decorateIds as "5,9"
                // after the trailing comma is cut.
                for (HomeNewBean bean : homeNewList.list) {

                    //装修工地
                    if ("construction".equals(bean.getModel()) && bean.getList() != null && bean.getList().size() > 0) {
                        items.add(createItem("construction", bean.getTitle(), "").setList(bean.getList()).setModel(bean.getModel()).setCate_id(bean.getCate_id()));
                    }
                    //经典案例
                    else if ("case".equals(bean.getModel()) && bean.getList() != null && bean.getList().size() > 0) {
                        items.add(createItem("case", bean.getTitle(), "").setList(bean.getList()).setModel(bean.getModel()).setModelKey(bean.getModel_key()).setCate_id(bean.getCate_id()));
                    }
                    //草图
                    else if ("sketch".equals(bean.getModel()) && bean.getList() != null && bean.getList().size() > 0) {
                        items.add(createItem("sketch", bean.getTitle(), "").setList(bean.getList()).setModel(bean.getModel()));
                    }
                    // 装修公司
                    else if ("decorating".equals(bean.getModel()) && bean.getList() != null && bean.getList().size() > 0) {
                        for (HomeNewBean newBean : bean.getList()) {
                            decorateIds.append(newBean.getId());
                            decorateIds.append(",");
                        }
                        items.add(createItem("decorating", bean.getTitle(), "")
                                .setDecorateList(bean.getDecorating_list()).setList(bean.getList()).setModel(bean.getModel()).setCate_id(bean.getCate_id()));
                    }
                }
                if (items.size() > 0 && decorateIds.length() > 1) {
                    decorateIds.deleteCharAt(decorateIds.length() - 1);
                }
            }
        }

        // The adapter list is replaced only when rows were built; a status build that only edited
        // the order row in place leaves it as it is.
        if (homeAdapter != null && items.size() > 0) {
            homeAdapter.replaceItems(items);
        }

        // Drops the consumed results so that a later status build does not reuse them.
        homeAllBean = null;
        homeNewList = null;
        orderDetail = null;
    }

    /**
     * Stores the header data and then marks the header load finished through the same path used
     * for a failed load.
     */
    @Override
    public void showHomeAll(HomeAllBean homeAll) {
        homeAllBean = homeAll;
        showError("");
    }

    /**
     * Marks the header load finished whether it failed or not; the message is ignored, and the
     * build runs when the other two loads are done.
     */
    @Override
    public void showError(String error) {
        homeAllLoaded = true;

        if (userInfoLoaded && recommendLoaded) {
            buildHomeItems(false);
        }
    }

    /**
     * Stores the first feed page, sets hasMoreData to the negation of hasMore, and marks the feed
     * load finished.
     */
    @Override
    public void showHomeNewBeans(ListBean<HomeNewBean> homeNewBeans, boolean hasMore) {
        homeNewList = homeNewBeans;
        hasMoreData = !hasMore;
        showNotice("");
    }

    /**
     * Marks the feed load finished, on success or error, and builds once the other two loads are
     * done.
     */
    @Override
    public void showNotice(String errorMsg) {
        recommendLoaded = true;

        if (homeAllLoaded && userInfoLoaded) {
            buildHomeItems(false);
        }
    }

    /**
     * Ignored unless visible and attached; only group_buy_able "1" queues the group-buy alert with
     * 9.
     */
    @Override
    public void showHomeAlert(HomeAlert alert) {
        if (!isVisible() || getActivity() == null) {
            return;
        }

        if ("1".equals(alert.getGroup_buy_able())) {
            GroupBuyAlertDialog dialog = new GroupBuyAlertDialog(getActivity());
            dialog.setAlert(alert);
            dialogQueue.show(dialog, 9, false);
        }
    }


    @Override
    public void showHomeNewList(int pageIndex, ListBean<HomeNewBean> homeNewBeanListBean) {
        // Stops the load-more animation first; a null page or list leaves pageIndex unchanged, so
        // the next load-more asks for the same page again.
        refreshLayout.finishLoadMore(0);

        if (homeNewBeanListBean != null && homeNewBeanListBean.list != null) {
            this.pageIndex = pageIndex;
            this.orderTime = homeNewBeanListBean.order_time;
            List<HomeItemBean> addList = new ArrayList<>();
            for (HomeNewBean bean : homeNewBeanListBean.list) {
                // Only entries of type "11" become rows here; a page with none of them ends in
                // setNoMoreData(true) on the refresh layout instead of an append.
                if (String.valueOf(11).equals(bean.getType())) {
                    addList.add(createItem("recommend_article", "", "").setData(bean).setModel("recommend_article"));
                }
            }
            if (addList.size() > 0) {
                homeAdapter.appendItems(addList, false);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void showBottomDataError(String error) {
        // Ends the refresh state before the error toast is shown; the failed recommend load still
        // counts as reported, as showNotice does for the other loads.
        refreshLayout.finishLoadMore(0, false, false);
        ToastUtils.showCenterText(error);
        // Counts the failed load as finished, so the other loads can still produce a build.
        showNotice(error);
    }

    /**
     * Stores the order, possibly null, and then reports the order load finished with the same
     * status flag.
     */
    @Override
    public void showOrderDetail(NewOrderDetailBean newOrderDetailBean, boolean showStatus) {
        orderDetail = newOrderDetailBean;
        showStatus("", showStatus);
    }

    /**
     * A status call asks for a build without checking the other flags here, but buildHomeItems
     * itself still returns unless all three are set. Example: with the header still loading,
     * nothing is built.
     */
    @Override
    public void showStatus(String error, boolean showStatus) {
        userInfoLoaded = true;

        if (showStatus || (homeAllLoaded && recommendLoaded)) {
            buildHomeItems(showStatus);
        }
    }

    /**
     * Posts the count (null becomes 0) on EventBus, then broadcasts show or hide; this fragment's
     * own receiver handles that broadcast to update the badge.
     */
    @Override
    public void updateRedPoint(boolean isShow, String unReadNum) {
        if (getActivity() == null) {
            return;
        }

        EventBus.getDefault().post(new EventBusItems.RefreshUnRedPoint(Integer.parseInt(StringUtils3.valueOrDefault(unReadNum,"0"))));

        Bundle bundle = new Bundle();
        bundle.putString("unReadMsgCount", unReadNum);

        if (isShow) {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_show_point", bundle);
        } else {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_hide_point", bundle);
        }
    }

    @Override
    public void showUnreadCount(String unreadNum) {

    }


    /**
     * Maps each local broadcast to a reload, header change or badge update; the filter must list
     * an action for onReceive to see it.
     */
    private void registerLocalReceiver() {
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();

                if (action.equals("action_location_success")) {
                    checkLocationChange();

                } else if (action.equals("action_location_again_in_nearby_fragment")) {
                    // After a second location fix, the header changes and a full reload runs only
                    // when both names are set and the shown city does not contain the new site
                    // name.
                    SiteInfo info = ZxsqApplication.getInstance().getSiteInfo();
                    if (!StringUtils3.isEmpty(currentCity)
                            && !StringUtils3.isEmpty(info.getSite_name())
                            && !currentCity.contains(info.getSite_name())) {
                        String header = AppUtils.normalizeCity(info.getSite_name());
                        cityText.setText(header);
                        loadHomeData(false);
                    }
                } else if (action.equals("action_user_logout")) {
                    // Logout hides the badge; logout and login both refresh the order phone popup
                    // state and run the two-pass reload.
                    messageBadge.setVisibility(View.GONE);
                    OrderPhonePopManager.obtain(getActivity()).refreshOrderState();
                    loadHomeData(true);
                } else if (action.equals("action_user_login")) {
                    OrderPhonePopManager.obtain(getActivity()).refreshOrderState();
                    loadHomeData(true);
                } else if (intent.getAction().equals("action_need_show_point")) {
                    String unReadMsgCount = intent.getStringExtra("unReadMsgCount");
                    // The badge shows the text from AppUtils.getBadgeCount, while the raw count is
                    // kept in the tag.
                    messageBadge.setText(AppUtils.getBadgeCount(unReadMsgCount));
                    messageBadge.setTag(unReadMsgCount);
                    messageBadge.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equals("action_need_hide_point")) {
                    messageBadge.setVisibility(View.GONE);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_user_login");
        intentFilter.addAction("action_location_success");
        intentFilter.addAction("action_location_again_in_nearby_fragment");
        intentFilter.addAction("action_user_logout");
        intentFilter.addAction("action_need_show_point");
        intentFilter.addAction("action_need_hide_point");
        intentFilter.addAction("action_need_cut_point");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Acts only once per MainActivity with needPromptCity set, and only when the site area,
     * located area and province are all non-empty; when the normalized location does not contain
     * the normalized site area, the flag is cleared and the switch dialog is queued.
     */
    private void checkLocationChange() {
        if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).needPromptCity) {
            final String haoAreaName = ZxsqApplication.getInstance().getSiteInfo().getArea_name();
            if (StringUtils3.isEmpty(haoAreaName)) {
                return;
            }

            final String newAreaName = ZxsqApplication.getInstance().getLocationArea();
            final String newProvinceName = ZxsqApplication.getInstance().getLocationProvince();
            if (StringUtils3.isEmpty(newAreaName) || StringUtils3.isEmpty(newProvinceName)) {
                return;
            }

            String text = AppUtils.normalizeCity(newAreaName);
            if (!text.contains(AppUtils.normalizeCity(haoAreaName))) {
                ((MainActivity) getActivity()).needPromptCity = false;
                showCityChangeDialog(haoAreaName, text, newProvinceName);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by touch or back, and it is queued with 6. Confirming looks
     * up the site for the located city; if none is found the dialog stays open and nothing
     * changes.
     */
    private void showCityChangeDialog(final String areaName, final String text, final String provinceName) {
        if (getActivity() == null) {
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage("当前定位位置是:" + text + ",是否切换");
        dialog.setMessageColor(getResources().getColor(com.cylerio.hz.R.color.color_333333));
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setPositiveButton(com.cylerio.hz.R.string.ensure, new DialogButtonListener(className, "changeCity") {
            @Override
            public void handleClick(View v) {
                AppPrefs.getInstance().putString("nearbySearchHis", "");

                SiteInfo siteInfo = AreaLookup.findSiteInfo(text);
                if (siteInfo != null) {
                    currentCity = siteInfo.getSite_name();
                    cityText.setText(AppUtils.normalizeCity(siteInfo.getSite_name()));

                    SiteInfo oldSite = ZxsqApplication.getInstance().getSiteInfo();
                    // A different home version needs MainActivity to rebuild its home fragment;
                    // with the same version the site is saved, the data reloads here and the
                    // alerts are fetched again.
                    if (oldSite.getIs_home_version() != siteInfo.getIs_home_version()) { //版本不同，重启切换
                        CityCache.saveSiteInfo(siteInfo);

                        Bundle bundle = new Bundle();
                        bundle.putString("city", currentCity);
                        BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);

                        if (getActivity() != null && !getActivity().isFinishing() && (getActivity() instanceof MainActivity)) {
                            ((MainActivity) getActivity()).needPromptCity = false;
                            ((MainActivity) getActivity()).updateSecondTabButton();

                            ((MainActivity) getActivity()).refreshHomeFragment();
                        }
                    } else {
                        CityCache.saveSiteInfo(siteInfo);

                        Bundle bundle = new Bundle();
                        bundle.putString("city", currentCity);
                        BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);

                        loadHomeData(false);
                        homePresenter.loadAlerts();
                        if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                            ((MainActivity) getActivity()).updateSecondTabButton();
                        }
                    }

                    // Both confirm paths then close the dialog, post a Refresh event, clear the
                    // stored search result and remove the cached company booking form values.
                    dialog.dismiss();
                    EventBus.getDefault().post(new EventBusItems.Refresh());
                    clearSearchResult();
                    //清除缓存
                    AppPrefs.getInstance().removeAll(new String[]{
                            "company_booking_name", "company_booking_area", "company_booking_house", "company_booking_decorate", "company_booking_structure5",
                            "company_booking_has_room4"});
                }
            }
        });
        dialog.setNegativeButton(com.cylerio.hz.R.string.txt_cancel, new DialogButtonListener(className, "cancleChange") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialogQueue.show(dialog, 6, false);
    }

    /**
     * Removes the stored search result so that screens reading it start empty after a city change.
     */
    public void clearSearchResult() {
        AppPrefs.getInstance().remove("param_search_result");
    }

    /**
     * Handles the city pick (33545), the article return (10001), memorial login (10002), diary
     * (10003) and the cancelled phone binding for a red packet (10010).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (33545 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            currentCity = data.getStringExtra("city");
            SiteInfo oldSite = (SiteInfo) data.getSerializableExtra("old_site");

            // currentCity has already taken the picked value before this early return, which fires
            // when the label already shows that city.
            if (currentCity.equals(cityText.getText().toString())) {
                return;
            }

            // When the home version of the previous site differs from the current site's,
            // MainActivity rebuilds its home fragment; otherwise the header, data and alerts are
            // refreshed here.
            if (oldSite != null && oldSite.getIs_home_version() != ZxsqApplication.getInstance().getSiteInfo().getIs_home_version()) {
                Bundle bundle = new Bundle();
                bundle.putString("city", currentCity);
                BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);

                if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).needPromptCity = false;
                    ((MainActivity) getActivity()).updateSecondTabButton();

                    ((MainActivity) getActivity()).refreshHomeFragment();
                }
            } else {
                cityText.setText(currentCity);
                Bundle bundle = new Bundle();
                bundle.putString("city", currentCity);
                BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);

                loadHomeData(false);
                homePresenter.loadAlerts();
                if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).updateSecondTabButton();
                }
            }

            EventBus.getDefault().post(new EventBusItems.Refresh());
            // Every city change that passes the checks ends by posting Refresh, clearing the
            // search result and removing the cached booking values.
            clearSearchResult();
            //清除缓存
            AppPrefs.getInstance().removeAll(new String[]{
                    "company_booking_name", "company_booking_area", "company_booking_house", "company_booking_decorate", "company_booking_structure5",
                    "company_booking_has_room4"});
        } else if (requestCode == 10001 && data != null) {
            // Copies the collected state from the returned article into the clicked bean, then
            // forgets the bean.
            ArticleDetail article = data.getParcelableExtra(WebArticleDetailActivity.IntentConstants.getArticleExtraKey());
            if (article != null && pendingClickBean != null) {
                if (pendingClickBean.getColleted() != article.getCollected()) {
                    pendingClickBean.setColleted(article.getCollected());
                }
                pendingClickBean = null;
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // After a successful 10002 result, the pending bean's memorial book opens.
            if (pendingClickBean != null)
                openMemorialBook(pendingClickBean);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            // After a successful 10003 result, the current user's diary detail opens.
            PageNavigator2.openDiaryDetailFragment(this, ZxsqApplication.getInstance().getUser().getUser_id());
        } else if (requestCode != 10009 && requestCode == 10010 && resultCode == Activity.RESULT_CANCELED) {
            // Shown only when request 10010 comes back cancelled.
            showToast("领取红包失败，绑定手机号后可成功领取~");
        }
    }

    /**
     * Remembers the bean before navigating so that onActivityResult can update it or continue with
     * it.
     */
    protected void onMarketItemClick(HomeNewBean bean) {
        pendingClickBean = bean;
        JumpHelper.jumpWithBean(bean, this, "APP_INDEX_NEW_HOUSE");
    }

    /**
     * Uses the logged-in user's id, or the bean's id when there is no user; ids that cannot be
     * parsed become 0 through NumberParser.
     */
    private void openMemorialBook(HomeNewBean bean) {
        Bundle bundle = new Bundle();

        String user_id = (ZxsqApplication.getInstance().getUser() == null) ? bean.getId() : ZxsqApplication.getInstance().getUser().getUser_id();
        ArticleDetail articleDetail = new ArticleDetail(
                NumberParser.parseInt(user_id, 0),
                bean.getTarget_url(),
                bean.getTitle(),
                ArticleDetail.TYPE_COMMEMORATE,
                NumberParser.parseInt(bean.getUser_id(), 0),
                bean.getColleted(),
                NumberParser.parseInt(bean.getNeed_share(), 0));
        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleExtraKey(), articleDetail);

        PageNavigator.startActivity(this, MyMemorialBookActivity.class, bundle, -1);
    }

    public static final void noopClick(View view) {

    }

    /**
     * A null result or a count of "0" hides the badge; any other count, such as "12", shows it
     * through updateRedPoint.
     */
    @Override
    public void showUnreadMsg(UnReadMsg unReadMsg) {
        if (unReadMsg != null) {
            if (!unReadMsg.getCount().equals("0")) {
                updateRedPoint(true, unReadMsg.getCount());
            } else {
                updateRedPoint(false, "0");
            }
        } else {
            updateRedPoint(false, "0");
        }
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh runs one full reload; buildHomeItems ends the refresh animation once
        // all three loads report.
        loadHomeData(false);
    }

    @Subscribe
    public void onEventForMarket(HomeNewBean bean) {
        // Events carrying a bean are handled like list clicks, so pendingClickBean is set for the
        // later activity result.
        onMarketItemClick(bean);
    }

    @Subscribe
    public void onEventCompanyOrder(EventBusItems.CompanyOrderEvent event) {
        // A company order event starts both a nearby fetch and a cached fetch, each on a new
        // RedPacketManager.
        RedPacketManager.createWithContext(getActivity()).fetchNearbyRedPacket();
        RedPacketManager.createWithContext(getActivity()).fetchAndCacheRedPacket();
    }

    @Subscribe
    public void onEventHouseInfoSet(EventBusItems.EventSetHouseInfo info) {
        if (itemList != null) {
            // Redraws the row equal to currentItem; when it is not in the list, indexOf returns -1
            // and nothing is redrawn.
            int index = itemList.indexOf(currentItem);
            if (index >= 0 && homeAdapter != null) {
                homeAdapter.notifyItemChanged(index);
            }
        }
    }


    /**
     * 加载更多的事件回调
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the page after the last one shown, with the stored decorateIds and orderTime.
        // Example: after a full build pageIndex is 0, so page 1 is asked for, and showHomeNewList
        // then records 1.
        homePresenter.loadNewList(pageIndex + 1, decorateIds.toString(), "" , "", orderTime);
    }

}
