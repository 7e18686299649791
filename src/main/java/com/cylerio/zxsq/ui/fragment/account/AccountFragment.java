/*
 * Drives the user account tab: it shows either the signed-in profile (avatar, nickname,
 * pending-review count) or a sign-in prompt, a summary card for the user's latest order, several
 * promotional entries, and a grid of shortcuts that open other screens or ask for sign-in first.
 * Profile and order data come from two asynchronous API calls that run from onActivityCreated,
 * onResume and onHiddenChanged, and from local broadcasts caught by a receiver that lives from
 * onCreate to onDestroy. The last order response is kept in a field so later clicks can use it.
 * The fragment is also its own Runnable: a Handler reposts it every 60 ms to slide two background
 * scroll views back and forth, and the lifecycle methods start and stop that loop.
 */
package com.cylerio.zxsq.ui.fragment.account;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.OpReportData;
import com.cylerio.zxsq.rebuild.base.BasePointFragment;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity;
import com.cylerio.zxsq.rebuild.h5test.H5TestActivity;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.account.CommentWaitListActivity;
import com.cylerio.zxsq.ui.activity.account.CommonProblemActivity;
import com.cylerio.zxsq.ui.activity.account.SettingActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveActivity;
import com.cylerio.zxsq.ui.activity.hzone.MyHouseShowListActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.cylerio.zxsq.ui.activity.wallet.funddetail.FundDetailActivity;
import com.cylerio.zxsq.utils.JumpType;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountClickListener;
import unnamed.OnItemClickListener;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DateUtil;
import unnamed.JumpHelper;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.PageNavigator2;
import unnamed.OrderPhonePopManager;
import unnamed.EventReporter;
import unnamed.ReportSender;
import unnamed.MessageDialog;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.CityCache;
import unnamed.DialogButtonListener;
import unnamed.ApiManager;

public class AccountFragment extends BasePointFragment implements View.OnTouchListener, Runnable {

    /**
     * Built the first time the customer-service entry is clicked with a non-empty phone number,
     * then reused. Its buttons hide it rather than discard it.
     */
    private MessageDialog dialog;

    /**
     * Taken from the application in onCreate when still null.
     */
    private User user;
    private TextView nameText;
    private CircleImageView headImage;
    private MsgView msgBadge;
    private BroadcastReceiver receiver;
    private Button loginButton;
    private ImageView messageIcon;

    private HorizontalScrollView bgScrollView1;
    private HorizontalScrollView bgScrollView2;
    /**
     * Horizontal offset in pixels of the first background. run() keeps it within 0..640 and moves
     * it one pixel per tick.
     */
    private int scrollX1 = 0;
    private int scrollDir1 = 0; // 0: scrolling right, 1: scrolling left
    /**
     * Starts at the far end (640) and moves the other way, so the two backgrounds always drift in
     * opposite directions. initViews scrolls the view to this offset before the first tick.
     */
    private int scrollX2 = 640;
    private int scrollDir2 = 1; // 0: scrolling right, 1: scrolling left
    /**
     * Created in initViews, so it is null until the view exists. startScrolling, stopScrolling and
     * onDestroy check for that.
     */
    private Handler handler;
    /**
     * Read by run(). When true, run() returns without reposting, which ends the animation chain
     * until startScrolling posts it again.
     */
    private boolean scrollPaused = false;
    private View orderLineView;
    private TextView houseText;
    private TextView statusText;
    private TextView traceText;
    private TextView timeText;
    private TextView budgetText;
    private LinearLayout orderEmptyLayout;
    private TextView productButton;
    private RelativeLayout orderNotEmptyLayout;
    private View orderListView;
    private TextView waitCommentCount;
    /**
     * Last order payload from loadOrderStatus, or null before the first success or when the body
     * was null. The order card click and onFanxianClick read it.
     */
    private NewOrderDetailBean orderDetail;
    private View shareView;
    private TextView shareText;
    private ConstraintLayout fanxianLayout;
    private SpanTextView fanxianTitle;
    private TextView fanxianActionText;
    private TextView fanxianButtonText;

    /**
     * Shows the budget entry only if the cached home data lists an item whose type string is "14".
     * The tool list is searched first, then the package list. A missing cache or missing lists
     * leave the entry hidden.
     */
    private void updateBudgetVisibility() {
        boolean visibility = false;
        // The cache key joins site id and version name, e.g. site id "12" and version "3.1" give
        // "hzHomeInfo12online3.1". A site or version change therefore reads a different entry, and
        // no entry means null.
        HomeAllBean homeAllData = AppPrefs.getInstance().getHomeAll("hzHomeInfo" + ZxsqApplication.getInstance().getSiteInfo().getSite_id() + "online" + ZxsqApplication.getInstance().getmAppCurVersionName());
        if (homeAllData != null) {
            if (homeAllData.getChangyonggongju() != null && (homeAllData.getChangyonggongju().getItems() != null)) {
                for (HomeNewBean o : homeAllData.getChangyonggongju().getItems()) {
                    if ("14".equals(o.getType())) {
                        visibility = true;
                        break;
                    }
                }
            }
            // Skips the second list once a match is found.
            if (!visibility && homeAllData.getZhuangxiutaocan() != null) {
                for (HomeNewBean o : homeAllData.getZhuangxiutaocan()) {
                    if ("14".equals(o.getType())) {
                        visibility = true;
                        break;
                    }
                }
            }
        }
        budgetText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the latest order and uses the one response to drive the share button, the order card
     * versus the empty-order prompt, the app-wide group-buy values, the cash-back banner and the
     * product button. It runs on resume, when the tab is shown again, and on the order-refresh and
     * city-change broadcasts.
     */
    private void loadOrderStatus() {
        ApiManager.getInstance().getNewOrderDetail("0", "0").enqueue(new ApiCallback<BaseResponse<NewOrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<NewOrderDetailBean> body) {
                // Cached even when data is null, so a later empty response clears the previously
                // stored order.
                if (body != null) {
                    orderDetail = body.data;
                }
                // The share entry needs both a non-empty button text from the order response and a
                // non-empty share URL in the application's package config. If either is missing,
                // it is hidden.
                if(body!=null&&body.data!=null&&!StringUtils3.isEmpty(body.getData().getBtnText()) && ZxsqApplication.getInstance().getmPackageConfigItems() != null && ZxsqApplication.getInstance().getmPackageConfigItems().data != null && !StringUtils3.isEmpty(ZxsqApplication.getInstance().getmPackageConfigItems().data.shareUrl)){
                    shareView.setVisibility(View.VISIBLE);
                    shareText.setText(body.getData().getBtnText());
                }else{
                    shareView.setVisibility(View.GONE);
                }
                // An order id of "0" counts the same as no order. The empty-order prompt and
                // order-list row then show instead of the card.
                if (body==null||body.data == null || StringUtils3.isEmpty(body.data.getOrder_id()) || body.data.getOrder_id().equals("0")) {
                    orderNotEmptyLayout.setVisibility(View.GONE);
                    orderListView.setVisibility(View.VISIBLE);
                    orderLineView.setVisibility(View.VISIBLE);
                    orderEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    orderNotEmptyLayout.setVisibility(View.VISIBLE);
                    orderListView.setVisibility(View.GONE);
                    orderLineView.setVisibility(View.GONE);
                    orderEmptyLayout.setVisibility(View.GONE);
                    // Without a house name, the card falls back to site and area names joined by a
                    // space, e.g. "CityA DistrictB".
                    if (StringUtils3.isEmpty(body.getData().getHouse_name())) {
                        houseText.setText(String.format("%s %s", body.getData().getSite_name(), body.getData().getArea_name()));
                    } else {
                        houseText.setText(body.getData().getHouse_name());
                    }
                    if (body.getData().getStatus_name() != null) {
                        statusText.setText(body.getData().getStatus_name().getMaster());
                    } else {
                        statusText.setText("");
                    }
                    traceText.setText(body.getData().getOrder_log().getDesc());
                    // Formats the log's add time with the pattern "yyyy-MM-dd HH:mm", e.g.
                    // 2019-05-01 08:30.
                    timeText.setText(DateUtil.formatTimestamp(body.getData().getOrder_log().getAdd_time(), "yyyy-MM-dd HH:mm"));

                }
                // Copies the group-buy fields into the application-wide object, so other screens
                // read the values from the latest order response.
                if(body!=null&& body.data!=null) {
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_opened(body.getData().getGroup_buy_opened());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_able(body.getData().getGroup_buy_able());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_back_amount(body.getData().getGroup_buy_back_amount());
                    ZxsqApplication.getInstance().getGroupBuyActive().setGroup_buy_invite_amount(body.getData().getGroup_buy_invite_amount());

                    // The deal popup type wins over the measure popup type when both are "1".
                    // onFanxianClick makes the same choice when picking where to go.
                    if("1".equals(body.getData().getDeal_popup_type())){
                        fanxianLayout.setVisibility(View.VISIBLE);
                        // The amount is formatted into the title with the braces kept in the
                        // string handed to SpanTextView.setSpanText.
                        fanxianTitle.setSpanText(String.format("签约备案抽{%s元}大奖",body.getData().getDeal_amount()));
                        fanxianActionText.setVisibility(View.GONE);
                        fanxianButtonText.setText("去抽奖");
                    }else if("1".equals(body.getData().getMeasure_popup_type())){
                        fanxianLayout.setVisibility(View.VISIBLE);
                        fanxianTitle.setSpanText(String.format("量房打卡最低返现{%s元}",body.getData().getMeasure_amount()));
                        fanxianActionText.setVisibility(View.VISIBLE);
                        fanxianButtonText.setText("去领钱");

                    }else{
                        fanxianLayout.setVisibility(View.GONE);
                    }

                }else {
                    fanxianLayout.setVisibility(View.GONE);
                }
                // The product button is visible only when site info exists and its site id differs
                // from "99999". The empty-order click handler applies the same test.
                productButton.setVisibility((ZxsqApplication.getInstance().getSiteInfo()!=null&&!"99999".equals(ZxsqApplication.getInstance().getSiteInfo().getSite_id())) ?View.VISIBLE:View.GONE);
            }

            // API errors and network failures both fall back to the empty-order layout. Share,
            // banner and product visibility keep whatever state they had.
            @Override
            public void onError(int error_code, BaseResponse<NewOrderDetailBean> body) {
                orderNotEmptyLayout.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                orderLineView.setVisibility(View.VISIBLE);
                orderEmptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                orderNotEmptyLayout.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                orderLineView.setVisibility(View.VISIBLE);
                orderEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up and listeners set before the badge is hidden, because hideMsgBadge
        // needs msgBadge assigned.
        super.onViewCreated(view, savedInstanceState);
        initAllViews(view);
        hideMsgBadge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.statsExcluded = true;
        if (user == null) {
            user = ZxsqApplication.getInstance().getUser();
        }
        // Registered here and unregistered in onDestroy, so broadcasts are received for the
        // fragment's whole life, including while its view is hidden.
        registerMessageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true refreshes only the pending-review count. The full profile is drawn by
        // onActivityCreated, the login broadcast or the editor result.
        loadUserInfo(true);
        loadOrderStatus();
        updateBudgetVisibility();
        if (!ZxsqApplication.getInstance().isLogged()) {
            msgBadge.setVisibility(View.GONE);
        }
        // Called after initViews has already posted the runnable. startScrolling removes the
        // pending post first, so only one animation chain runs and the speed stays one pixel per
        // 60 ms.
        startScrolling();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When signed in, the cached user is shown at once and a fresh copy is requested in
        // parallel (type false leads to showUser). When signed out, the sign-in prompt state is
        // set and the login screen opens.
        if (ZxsqApplication.getInstance().isLogged()) {
            loadUserInfo(false);
            showUser(ZxsqApplication.getInstance().getUser());
        } else {
            // 未登录时显示未登录状态并去登录
            loadUnReadCount();
            PageNavigator.startLoginForResult(this, -1);
        }
    }

    /**
     * Copies the image field into avatar before use, because showUser reads getAvatar. The type
     * flag picks between refreshing the review count (true) and redrawing the whole profile
     * (false). Errors and failures are ignored, so the previous display stays.
     */
    private void loadUserInfo(final boolean type) {
        ApiManager.getInstance().getCurrentUser().enqueue(new ApiCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> body) {
                if (body != null && body.getData() != null) {
                    body.getData().setAvatar(body.getData().getImg());
                    if (type) {
                        showCommentCount(body.getData());
                    } else {
                        showUser(body.getData());
                    }
                }
            }

            @Override
            public void onError(int error_code, BaseResponse<User> body) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScrolling();
    }

    /**
     * Hiding and showing fragments through a transaction does not call onPause or onResume, so
     * this repeats their work: it stops the animation when hidden, and reloads order and budget
     * data and restarts the animation when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopScrolling();
        } else {
            loadOrderStatus();
            updateBudgetVisibility();
            startScrolling();
            // 还原状态栏颜色
            setStatusBarColor(R.color.transparent);
        }
    }

    private void startScrolling() {
        // The flag is cleared before posting, so the first run() goes on rescheduling itself.
        scrollPaused = false;
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    private void stopScrolling() {
        if (handler != null) {
            handler.removeCallbacks(this);
            // The flag is also set because a run() already in progress would otherwise post itself
            // again after removeCallbacks.
            scrollPaused = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销通知广播
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        // Stops any pending tick so the runnable cannot touch the destroyed views later.
        if (handler != null)
            handler.removeCallbacks(this);
    }

    @Override
    public void showUnreadPoint(boolean isShow, final String unReadMsgCount) {
        Bundle bundle = new Bundle();
        EventBus.getDefault().post(new EventBusItems.RefreshUnRedPoint(Integer.parseInt(StringUtils3.defaultIfEmpty(unReadMsgCount, "0"))));
        bundle.putString("unReadMsgCount", unReadMsgCount);
        if (isShow) {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_show_point", bundle);
        } else {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_hide_point", bundle);
        }
    }

    private void hideMsgBadge() {
        msgBadge.setVisibility(View.GONE);
    }

    /**
     * Only the actions added to the filter below ever reach this receiver. The coupon and
     * cut-point actions arrive but match no branch.
     */
    private void registerMessageReceiver() {
        // Login redraws the profile from the application's user. Logout resets to the sign-in
        // prompt. The point actions show or hide the message badge. The three refresh actions
        // reload the order card.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_user_login".equals(intent.getAction())) {
                    // 登录显示用户信息
                    showUser(ZxsqApplication.getInstance().getUser());
                } else if ("action_user_logout".equals(intent.getAction())) {
                    // 注销后显示未登录状态
                    loadUnReadCount();
                } else if (intent.getAction().equals("action_need_show_point")) {
                    // 显示红点
                    String unReadMsgCount = intent.getStringExtra("unReadMsgCount");
                    // The badge shows the formatted text from AppUtils.getBadgeCount, and the tag
                    // keeps the raw count string.
                    msgBadge.setText(AppUtils.getBadgeCount(unReadMsgCount));
                    msgBadge.setTag(unReadMsgCount);
                    msgBadge.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equals("action_need_hide_point")) {
                    // 隐藏红点
                    msgBadge.setVisibility(View.GONE);
                } else if (intent.getAction().equals("action_refresh_order_detail")) {
                    loadOrderStatus();
                } else if (intent.getAction().equals("action_order_refresh")) {
                    loadOrderStatus();
                } else if (intent.getAction().equals("action_change_city_in_home_fragment")) {
                    loadOrderStatus();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_login");
        filter.addAction("action_user_logout");
        filter.addAction("action_add_new_coupon");
        filter.addAction("action_need_show_point");
        filter.addAction("action_need_hide_point");
        filter.addAction("action_need_cut_point");
        filter.addAction("action_refresh_order_detail");
        filter.addAction("action_order_refresh");
        filter.addAction("action_change_city_in_home_fragment");
        // Uses the activity's context from onCreate onward, so getActivity() must be attached at
        // that point.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    /**
     * Besides looking up the header views, this positions the second background at its starting
     * offset and posts the first animation tick. It also shows the foreman-apply entry only when
     * the package config's switch is exactly "1".
     */
    private void initViews(View view) {
        this.headImage = (CircleImageView) view.findViewById(R.id.ci_fragment_account_head);
        this.nameText = (TextView) view.findViewById(R.id.tv_fragment_account_name);
        this.msgBadge = (MsgView) view.findViewById(R.id.iv_message_oval);
        this.messageIcon = (ImageView) view.findViewById(R.id.iv_message);
        this.loginButton = (Button) view.findViewById(R.id.btn_click_login);
        // 背景动画
        this.bgScrollView1 = (HorizontalScrollView) view.findViewById(R.id.scro_view_bg1);
        this.bgScrollView2 = (HorizontalScrollView) view.findViewById(R.id.scro_view_bg2);
        // Matches the view's offset to scrollX2 so the first decrement continues smoothly from 640
        // instead of jumping.
        bgScrollView2.scrollTo(scrollX2, 0);
        handler = new Handler();
        handler.post(this);

        if (ZxsqApplication.getInstance().getmPackageConfigItems() != null && ZxsqApplication.getInstance().getmPackageConfigItems().data != null) {
            String foremanSwitch = ZxsqApplication.getInstance().getmPackageConfigItems().data.foremanEnterSwitch;
            // An empty switch and any value other than "1" both hide the entry, e.g. "0" hides it.
            view.findViewById(R.id.fl_foreman_apply).setVisibility(StringUtils3.isEmpty(foremanSwitch) ? View.GONE : (foremanSwitch.equals("1") ? View.VISIBLE : View.GONE));
        } else {
            view.findViewById(R.id.fl_foreman_apply).setVisibility(View.GONE);
        }
    }

    /**
     * From KitKat on, the header is padded by the status-bar height, and the same height is added
     * to the top margins of the settings view and the message icon's parent. Because margins are
     * added with +=, running this twice on one view would shift them twice, so it is called once
     * per view creation. Both views must sit in a RelativeLayout, or the casts fail.
     */
    private void adjustStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup vg_head = (ViewGroup) getView().findViewById(R.id.fl_fragment_account_head);
            View settingV = getView().findViewById(R.id.tv_fragment_account_setting);
            View messageL = (View) messageIcon.getParent();

            int statusBarHeight = CommonActionBar.getStatusBarHeight(getActivity());
            vg_head.setPadding(vg_head.getPaddingLeft(), statusBarHeight, vg_head.getPaddingRight(), vg_head.getPaddingBottom());

            RelativeLayout.LayoutParams settingLp = (RelativeLayout.LayoutParams) settingV.getLayoutParams();
            RelativeLayout.LayoutParams messageLp = (RelativeLayout.LayoutParams) messageL.getLayoutParams();

            settingLp.topMargin += statusBarHeight;
            messageLp.topMargin += statusBarHeight;

            settingV.setLayoutParams(settingLp);
            messageL.setLayoutParams(messageLp);
        }
    }

    /**
     * The order matters: initClickListeners uses the header views set by initViews and assigns
     * orderListView, which the order card's "more" link clicks. adjustStatusBarPadding needs
     * messageIcon and getView().
     */
    private void initAllViews(View view) {
        initViews(view);
        initClickListeners(view);
        initOrderViews(view);
        setStatusBarColor(R.color.transparent);
        adjustStatusBarPadding();
        waitCommentCount = (TextView) view.findViewById(R.id.tv_wait_comment_count);
        fanxianLayout = view.findViewById(R.id.cl_fanxian_layout);
        fanxianTitle = view.findViewById(R.id.tv_fanxian_title);
        fanxianActionText = view.findViewById(R.id.tv_fanxian_action_text);
        fanxianButtonText = view.findViewById(R.id.tv_fanxian_button_text);
        fanxianLayout.setOnClickListener(new AccountClickListener(this));
    }

    /**
     * Signed-in users go to the lottery page only when the cached order has deal popup type "1".
     * Every other case, including no cached order, opens the measure activity. Each path reports
     * an event and sends a one-item op report whose time is in seconds, e.g. 12345678 ms becomes
     * 12345. Signed-out users get the login screen.
     */
    public final void onFanxianClick(View view) {
        if(ZxsqApplication.getInstance().isLogged()){
            List<OpReportData> opReportDataList=new ArrayList<>();
            if(orderDetail!=null&& "1".equals(orderDetail.getDeal_popup_type())){
                EventReporter.getInstance().reportEvent(this.className,"lotteryActive");
                opReportDataList.add(new OpReportData("enter_draw",String.valueOf(201L), System.currentTimeMillis()/1000));
                ReportSender.getInstance().sendReport(new Gson().toJson(opReportDataList));
                // The target page is the configured H5 host plus a fixed path, wrapped as an HTML
                // ArticleDetail for WebArticleDetailActivity.
                ArticleDetail detail = new ArticleDetail(0,AppContext.getInstance().getHostConfig().getH5Host()+"/act/turn2019.html" ,"",ArticleDetail.TYPE_HTML,0,0,0);
                Bundle bundle=new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getKeyArticleDetail(), detail);
                PageNavigator.startActivity(getActivity(), WebArticleDetailActivity.class,bundle,false);
            }else{
                EventReporter.getInstance().reportEvent(this.className,"measureActive");
                opReportDataList.add(new OpReportData("index_measure",String.valueOf(201L), System.currentTimeMillis()/1000));
                ReportSender.getInstance().sendReport(new Gson().toJson(opReportDataList));
                MeasureActiveActivity.Companion.start(getActivity());
            }
        }else{
            PageNavigator.startLoginForResult(this,-1);
        }
    }

    private void initOrderViews(View view) {
        orderLineView = view.findViewById(R.id.v_order_list_line);
        orderNotEmptyLayout = (RelativeLayout) view.findViewById(R.id.order_not_empty_layout);
        houseText = (TextView) view.findViewById(R.id.tv_normal_house);
        statusText = (TextView) view.findViewById(R.id.tv_normal_status);
        traceText = (TextView) view.findViewById(R.id.tv_normal_trace);
        timeText = (TextView) view.findViewById(R.id.tv_normal_time);
        // The "more" link just clicks orderListView, so it shares that row's login check and
        // destination. The row is assigned earlier in initClickListeners.
        view.findViewById(R.id.tv_normal_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListView.performClick();
            }
        });


        orderEmptyLayout = (LinearLayout) view.findViewById(R.id.order_empty_layout);
        productButton = (TextView) view.findViewById(R.id.product_btn);
        orderNotEmptyLayout.setOnClickListener(new DialogButtonListener(className, "order_detail") {
            @Override
            public void handleClick(View v) {
                // Clicks do nothing until a successful order response with a non-empty id has been
                // cached.
                if (orderDetail != null && !StringUtils3.isEmpty(orderDetail.getOrder_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderDetail.getOrder_id());
                    bundle.putBoolean("menu", true);
                    // An empty down-type is sent as order type 1. A non-numeric value would throw
                    // from parseInt.
                    bundle.putInt("order_type", Integer.parseInt(StringUtils3.defaultIfEmpty(orderDetail.getOrder_down_type(), "1")));
                    PageNavigator.startActivity(getActivity(), NewOrderDetailActivity.class, bundle, false);
                }
            }
        });
        // 10 dp in pixels, truncated, e.g. density 2.75 gives 27 px of top and bottom padding.
        int padding2 = (int) (getResources().getDisplayMetrics().density * 10);
        orderNotEmptyLayout.setPadding(0, padding2, 0, padding2);

        orderEmptyLayout.setOnClickListener(new DialogButtonListener(className, "account_product") {
            @Override
            public void handleClick(View v) {
                // Does nothing for site id "99999" or missing site info. Otherwise the jump key
                // depends on whether the site's foreman-process flag is 0.
                if (ZxsqApplication.getInstance().getSiteInfo() != null && !"99999".equals(ZxsqApplication.getInstance().getSiteInfo().getSite_id())) {
                    if (ZxsqApplication.getInstance().getSiteInfo() != null && ZxsqApplication.getInstance().getSiteInfo().getIs_foreman_process() == 0) {
                        JumpHelper.jump(getActivity(), "geren_company_list_order", JumpType.USER_CENTER, 8);
                    } else {
                        JumpHelper.jump(getActivity(), "APP_USERCENTER", JumpType.USER_CENTER, 8);
                    }
                }
            }
        });
        JumpHelper.loadJumpBean(null);
        shareView = view.findViewById(R.id.tv_fragment_account_share);
        shareText = view.findViewById(R.id.tv_fragment_account_share_text);
    }

    private void openWallet() {
        if (ZxsqApplication.getInstance().isLogged()) {
            Bundle bundle = new Bundle();
            // Opens the wallet with its red-dot extra set to false. Signed-out users are sent to
            // login instead.
            bundle.putBoolean("RedDot", false);
            PageNavigator.startActivity(this, MyWalletActivity.class, bundle, false);
        } else {
            startLoginForResult(-1);
        }
    }

    /**
     * Request code 1004 makes onActivityResult refresh the order phone popup state. The other
     * callers pass -1.
     */
    private void startLoginForResult(int login) {
        PageNavigator.startLoginForResult(this, login);
    }

    private void initClickListeners(View view) {
        // onTouch consumes every touch on the backgrounds, so users cannot drag them and only the
        // animation moves them.
        bgScrollView1.setOnTouchListener(this);
        bgScrollView2.setOnTouchListener(this);

        //去登录
        loginButton.setOnClickListener(new DialogButtonListener(className, "clickLogin") {
            @Override
            public void handleClick(View v) {
                startLoginForResult(1004);
            }
        });

        //头像
        headImage.setOnClickListener(new DialogButtonListener(className, "head") {

            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator.startActivity(AccountFragment.this, AccountDataEditorActivity.class, null, 1009);
                } else {
                    startLoginForResult(1004);
                }

            }
        });

        //头像编辑
        view.findViewById(R.id.iv_account_edit_img).setOnClickListener(new DialogButtonListener(className, "head") {
            @Override
            public void handleClick(View v) {
                // Unlike the avatar click, this icon opens the editor without checking sign-in.
                PageNavigator.startActivity(AccountFragment.this, AccountDataEditorActivity.class, null, 1009);
            }
        });

        //消息中心
        messageIcon.setOnClickListener(new DialogButtonListener(className, "message") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(getActivity(), MessageCenterV2Activity.class, false);
            }
        });

        view.findViewById(R.id.tv_fragment_account_share).setOnClickListener(new DialogButtonListener(className, "share") {
            @Override
            public void handleClick(View v) {
                PageNavigator2.shareApp(null, null, AccountFragment.this, null, false);
            }
        });
        //Foreman apply
        view.findViewById(R.id.fl_foreman_apply).setOnClickListener(new DialogButtonListener(className, "foremanApple") {
            @Override
            public void handleClick(View v) {
                // Signed-out users are sent with mobile "0". The chosen URL depends on the online
                // environment constant, and the mobile value is appended as a query parameter.
                String mobile = "0";
                if (ZxsqApplication.getInstance().isLogged()) {
                    mobile = ZxsqApplication.getInstance().getUser().getMobile();
                }
                ArticleDetail detail = null;
                if (!"online".equals(AppConfig.ENV_NAME_ONLINE)) {
                    detail = new ArticleDetail(0, PageNavigator2.appendCommonParams(AppContext.getInstance().getHostConfig().getH5Host() + "/join/index.html") + "&mobile=" + mobile, "", ArticleDetail.TYPE_HTML, 0, 0);
                } else {
                    detail = new ArticleDetail(0, "http://192.168.2.222:8898/join/pic.html?mobile=" + mobile, "", ArticleDetail.TYPE_HTML, 0, 0);
                }
                // Sharing is turned off for this page, and the extra flag is passed as true to
                // WebArticleDetailActivity.
                detail.setNeedShare(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getKeyArticleDetail(), detail);
                bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getKeyExtraFlag(), true);
                PageNavigator.startActivity(AccountFragment.this, WebArticleDetailActivity.class, bundle, false);
            }
        });
        //我的钱包
        view.findViewById(R.id.tv_fragment_account_wallet).setOnClickListener(new DialogButtonListener(className, "wallet") {
            @Override
            public void handleClick(View v) {
                openWallet();
            }
        });

        //优惠劵
        view.findViewById(R.id.rl_account_favorable).setOnClickListener(new DialogButtonListener(className, "myCoupon") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator.startActivity(AccountFragment.this, MyCouponListActivity.class, false);
                } else {
                    startLoginForResult(-1);
                }
            }
        });
        //余额明细
        view.findViewById(R.id.tv_account_remaining_money).setOnClickListener(new DialogButtonListener(className, "fundDetail") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator.startActivity(AccountFragment.this, FundDetailActivity.class, false);
                } else {
                    startLoginForResult(-1);
                }
            }
        });
        //订单列表
        orderListView = view.findViewById(R.id.account_order_list);
        orderListView.setOnClickListener(new DialogButtonListener(className, "bookList") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator.startActivity(getActivity(), MyOrderActivity.class);
                } else {
                    startLoginForResult(-1);
                }
            }
        });
        //待评价 comment
        view.findViewById(R.id.layout_account_comment).setOnClickListener(new DialogButtonListener(className, "waitComment") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    CommentWaitListActivity.startCommentWaitList(getActivity());
                } else {
                    startLoginForResult(-1);
                }
            }
        });
        //装修日记
        view.findViewById(R.id.tv_fragment_account_my_diary).setOnClickListener(new DialogButtonListener(className, "myDiary") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    // Opens the diary for the signed-in user's own id.
                    PageNavigator2.openDiaryDetailFragment(AccountFragment.this, ZxsqApplication.getInstance().getUser().getUser_id());
                } else {
                    PageNavigator.startLoginForResult(AccountFragment.this, -1);
                }
            }
        });
        //记账本
        view.findViewById(R.id.tv_fragment_account_tally_book).setOnClickListener(new DialogButtonListener(className, "tallyBook") {
            @Override
            public void handleClick(View v) {
                PageNavigator2.openKeepAccountsFragment(AccountFragment.this.className, AccountFragment.this);
            }
        });
        //我的话题
        view.findViewById(R.id.tv_fragment_account_my_topic).setOnClickListener(new DialogButtonListener(className, "myTopic") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    User mUser = ZxsqApplication.getInstance().getUser();
                    // A signed-in state without a user id silently does nothing.
                    if (mUser == null || StringUtils3.isEmpty(mUser.getUser_id())) {
                        return;
                    }
                    MyHouseShowListActivity.launch(getActivity());
                } else {
                    startLoginForResult(-1);
                }
            }
        });
        //我的收藏
        view.findViewById(R.id.tv_fragment_account_my_collection).setOnClickListener(new DialogButtonListener(className, "myCollection") {
            @Override
            public void handleClick(View v) {
                PageNavigator2.openMyCollectFragment(AccountFragment.this);
            }
        });

        //装修预算
        budgetText = (TextView) view.findViewById(R.id.tv_fragment_account_decorate_budget);
        budgetText.setOnClickListener(new DialogButtonListener(className, "decorateBudget") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(AccountFragment.this, DecorateBudgetActivity.class);
            }
        });

        //意见反馈
        view.findViewById(R.id.tv_fragment_account_feedback).setOnClickListener(new DialogButtonListener(className, "feedBack") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(AccountFragment.this, CommonProblemActivity.class);
            }
        });

        //我的投诉
        view.findViewById(R.id.tv_fragment_account_mycomplain).setOnClickListener(new DialogButtonListener(className, "myComplain") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator.startActivity(getActivity(), NewMyComplaintsListActivity.class, false);
                } else {
                    startLoginForResult(-1);
                }
            }
        });

        //拨打客服电话
        view.findViewById(R.id.tv_fragment_account_staff).setOnClickListener(new DialogButtonListener(className, "staff") {
            @Override
            public void handleClick(View v) {
                // If the service phone is empty on the first click, no dialog is built and nothing
                // shows. The next click checks again.
                if (dialog == null) {
                    String mobile = CityCache.getServiceTel();
                    if (StringUtils3.isEmpty(mobile)) {
                        return;
                    }
                    dialog = new MessageDialog(getActivity());
                    dialog.setMessage(CityCache.getServiceHint());
                    dialog.setPositiveButton("拨打", new DialogButtonListener(AccountFragment.this.className, "callPhone") {
                        @Override
                        public void handleClick(View v) {
                            // Reads the phone again when pressed, so it dials the current city's
                            // number rather than the one seen when the dialog was built.
                            AppUtils.dialPhone(getActivity(), CityCache.getServiceTel());
                            dialog.hide();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogButtonListener(AccountFragment.this.className, "cancle") {
                        @Override
                        public void handleClick(View v) {
                            dialog.hide();
                        }
                    });
                }
                dialog.show();
            }
        });
        //setting
        view.findViewById(R.id.tv_fragment_account_setting).setOnClickListener(new DialogButtonListener(className, "setting") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(AccountFragment.this, SettingActivity.class, false);
            }
        });

        // The test entries and their parent container are shown only when one of the three
        // environment constants equals "online". Otherwise all three are hidden.
        if ("online".equals(AppConfig.ENV_NAME_ONLINE) || "online".equals(AppConfig.ENV_NAME_STE1) || "online".equals((AppConfig.ENV_NAME_STE2))) {
            ((ViewGroup) view.findViewById(R.id.tv_h5Test).getParent()).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_h5Test).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_h5Test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", "10029");
                    bundle.putString("this_pay_money", "20000");
                    PageNavigator.startActivity(AccountFragment.this, H5TestActivity.class, false);
                }
            });

            view.findViewById(R.id.tv_jsTest).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_jsTest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.startActivity(AccountFragment.this, MeasureActiveActivity.class, false);
                }
            });
        } else {
            view.findViewById(R.id.tv_h5Test).setVisibility(View.GONE);;
            ((ViewGroup) view.findViewById(R.id.tv_h5Test).getParent()).setVisibility(View.GONE);;
            view.findViewById(R.id.tv_jsTest).setVisibility(View.GONE);
        }


    }

    /**
     * 加载用户信息
     *
     * @param user
     */
    public void showUser(User user) {
        // 90 dp in pixels as the corner radius, e.g. 180 px at density 2, so the avatar is drawn
        // rounded. The placeholder shows while loading or when the URL is empty.
        int radius = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 90.0F);
        GlideUtils.loadImage(headImage, this, user.getAvatar(), new ImageLoadOptions.Builder().setCornerRadius(radius).setPlaceholderResId(R.drawable.ic_default_header).build());
        loginButton.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        ((ViewGroup) nameText.getParent()).setVisibility(View.VISIBLE);


        // An empty nickname shows a prompt asking the user to set one. onActivityResult uses the
        // same fallback.
        if (StringUtils3.isEmpty(user.getNick_name())) {
            nameText.setText("请设置昵称");
        } else {
            nameText.setText(user.getNick_name());
        }

        showCommentCount(user);
    }

    private void showCommentCount(User user) {
        // A count of zero or less makes the view INVISIBLE rather than GONE, so the row keeps its
        // layout.
        if (user.getCount_num() > 0) {
            waitCommentCount.setVisibility(View.VISIBLE);
            waitCommentCount.setText(String.valueOf(user.getCount_num()));
        } else {
            waitCommentCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示未登录状态
     */
    public void loadUnReadCount() {
        // Undoes showUser: the name row is hidden, the login button shown, the badge cleared, the
        // default head image restored and the review count hidden.
        nameText.setVisibility(View.GONE);
        ((ViewGroup) nameText.getParent()).setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        msgBadge.setVisibility(View.GONE);
        headImage.setImageResource(R.drawable.ic_new_fragment_account_head_photo);
        waitCommentCount.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile editor returns the new nickname and image URL as extras, and they are
        // applied directly without requesting the user again. A result other than OK, or missing
        // data, changes nothing.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String nickname = data.getStringExtra("nickname");
                String imgUrl = data.getStringExtra("imgUrl");
                if (!StringUtils3.isEmpty(nickname)) {
                    nameText.setText(nickname);
                } else {
                    nameText.setText("请设置昵称");
                }
                int radius = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 90.0F);
                GlideUtils.loadImage(headImage, this, imgUrl, new ImageLoadOptions.Builder().setCornerRadius(radius).setPlaceholderResId(R.drawable.ic_default_header).build());
            }
        } else if (requestCode == 1004) {
            // Request code 1004 comes from the login button and the avatar click while signed out.
            OrderPhonePopManager.obtain(getActivity()).refreshOrderState();
        } else if (requestCode == 1 && data != null) {
            ToastUtils.showCenterText(data.getData().toString());
        }
    }

    @Override
    public void run() {
        // Each tick moves each background one pixel and reverses at the 0 and 640 bounds, so one
        // full pass takes 640 ticks at 60 ms, about 38 seconds. While paused it neither scrolls
        // nor reposts.
        if (!scrollPaused) {
            if (scrollDir1 == 0) {//opt's Big
                bgScrollView1.scrollTo(++scrollX1, 0);
                // The direction flips on the tick that reaches the bound, so the next tick moves
                // back toward 0 and the offset never leaves 0..640.
                if (scrollX1 == 640) {
                    scrollDir1 = 1;
                }
            } else if (scrollDir1 == 1) {//opt's small
                bgScrollView1.scrollTo(--scrollX1, 0);
                if (scrollX1 == 0) {
                    scrollDir1 = 0;
                }
            }
            if (scrollDir2 == 1) {//opt's Small
                bgScrollView2.scrollTo(--scrollX2, 0);
                // Starting from 640 and moving down, view 2 reaches 0 on the same tick that view 1
                // reaches 640, so the two mirror each other.
                if (scrollX2 == 0) {
                    scrollDir2 = 0;
                }
            } else if (scrollDir2 == 0) {//opt's big
                bgScrollView2.scrollTo(++scrollX2, 0);
                if (scrollX2 == 640) {
                    scrollDir2 = 1;
                }
            }
            // Reposting itself every 60 ms keeps the loop running. stopScrolling and onDestroy end
            // it by removing this callback.
            handler.postDelayed(this, 60);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event so the scroll view's own touch handling never runs.
        return true;
    }

    @Override
    public String toString() {
        return "AccountFragment []";
    }

}
