/*
 * Drives the home screen: a collapsing header with a banner, up to three package tiles, four tool
 * shortcuts, a latest-order card and a tab pager of child list fragments, plus red packet, app
 * update, city-change and group-buy popups. A HomeDataPresenter built in initExtras is given this
 * fragment as its HomeView, and results come back through callbacks such as showHomeAll and
 * showOrderDetail, which either fill or collapse each header section. Resume and unhide re-request
 * red packets, the latest order and the unread count. A local broadcast receiver reacts to login,
 * logout, location and badge actions, and most popups go through one DialogStack that is emptied
 * in onDestroy.
 */
package com.cylerio.zxsq.ui.fragment.home;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PagerSnapHelper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.growingio.android.sdk.collection.GrowingIO;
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
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserCommentActivity;
import com.cylerio.zxsq.ui.adapter.home.HomeViewPagerAdapter;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.RoundCornerImageView;
import com.cylerio.zxsq.widget.dialog.ShopAlertActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.HomeDataLoader;
import unnamed.HomeDataPresenter;
import unnamed.HomeView;
import unnamed.UpdateCallback;
import unnamed.UpdateDialogHelper;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DateUtil;
import unnamed.JumpHelper;
import unnamed.AreaLookup;
import unnamed.ContextGuard;
import unnamed.OrderRouter;
import unnamed.AppPrefs;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.PageNavigator2;
import unnamed.DialogStack;
import unnamed.OrderPhonePopManager;
import unnamed.EventReporter;
import unnamed.DeviceInfoHelper;
import unnamed.RedPacketManager;
import unnamed.RecyclerSpacingDecoration;
import unnamed.ConfirmDialog;
import unnamed.NetworkTipDialog;
import unnamed.GroupBuyAlertDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import unnamed.AppConfig;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.CityCache;
import unnamed.DialogButtonListener;
import unnamed.UnreadMsgContract;
import unnamed.UnreadMsgPresenter;
import unnamed.ApiManager;

/**
 * Implements the app bar offset listener to move the tab strip, HomeView for presenter results,
 * the SmartRefreshLayout refresh and load-more listeners, and the unread view for badge counts.
 */
public class HomeMainFragment extends BaseIdFragment implements AppBarLayout.OnOffsetChangedListener, HomeView, OnLoadMoreListener, OnRefreshListener, UnreadMsgContract.UnreadMsgView {

    /**
     * Unread badge in the header; hidden in initViews and on logout, and shown with the count when
     * an action_need_show_point broadcast reaches this fragment's own receiver.
     */
    private MsgView messageView;

    private TextView envInfoText;

    private TextView cityText;

    private ImageView rightActionImage;

    private AppBarLayout appBarLayout;

    private ConvenientBanner bannerView;

    private LinearLayout packageLayout;

    private RoundCornerImageView packageLeftImage;

    private RoundCornerImageView packageRightTopImage;

    private RoundCornerImageView packageRightBottomImage;

    private ConstraintLayout decorateToolLayout;

    private ImageView lowDecorationImage;

    private TextView lowDecorationText;

    private ImageView budgetImage;

    private TextView budgetText;

    private ImageView accountImage;

    private TextView accountText;

    private ImageView ownerPraiseImage;

    private TextView ownerPraiseText;

    private RelativeLayout orderLayout;

    private TextView orderMoreText;

    private TextView orderHouseText;

    private TextView orderStatusText;

    private TextView orderTraceText;

    private TextView orderTimeText;

    private SlidingTabLayout slidingTabLayout;

    private ViewPager viewPager;

    /**
     * ViewPager的Adapter
     */
    private HomeViewPagerAdapter pagerAdapter;
    /**
     * 在这里存放滑动时SlidingTabLayout应该放置的容器View
     */
    private ViewGroup tabContainerInside;

    /**
     * Container the tab strip moves into when the app bar is nearly collapsed; onOffsetChanged
     * keeps the strip in exactly one of the two containers at a time.
     */
    private ViewGroup tabContainerOutside;

    /**
     * Latest red packet from a successful request; set to null on an error response.
     */
    private RedPackage redPackage;
    private FloatingRPView floatingRedPacketView;
    /**
     * Set while the red packet call is in flight, so onResume and onHiddenChanged, which both call
     * requestRedPacket, do not start a second call; every callback path resets it to false.
     */
    private boolean isRedPacketRequesting;

    /**
     * Screen width in pixels and density, captured in onCreate and used to size the banner,
     * package corners and tool icons; sizing code that ran before onCreate would see 0.
     */
    int screenWidth;
    float screenDensity;

    private SmartRefreshLayout refreshLayout;

    final int typeTop = 0;
    final int typeProduct = 1;
    final int typeDecorateTools = 2;
    final int typeSketch = 3;
    final int typeOther = 4;

    /**
     * Created in initExtras; onResume, onHiddenChanged and checkLocationChange all call it, so
     * initExtras must have run before any of them.
     */
    private HomeDataLoader homePresenter;
    /**
     * Rebuilt by buildHomeItems; showOrderDetail shows the order card only while this is non-null.
     */
    private List<HomeItemBean> items;
    private HomeItemBean currentItem;
    private UnreadMsgPresenter unReadPresenter;

    private BroadcastReceiver localReceiver;

    /**
     * The one red packet alert; showRedPacketAlert dismisses a showing instance before creating a
     * new one, so two never stack.
     */
    private ConfirmDialog alertDialog;

    /**
     * Site name shown in the header; updated by the city dialog and the city list result, and
     * compared with the current site name when a location broadcast arrives.
     */
    private String cityName = "";
    /**
     * Reset to 0 by showHomeAll and set from the page number passed to showHomeNewList.
     */
    private int pageNo = 0;
    /**
     * These three buffers are emptied at the start of every showHomeNewBeans call.
     */
    private StringBuffer idBuffer;
    private StringBuffer typeBuffer;
    private StringBuffer nameBuffer;
    /**
     * order_time taken from the last top or list response.
     */
    private String orderTime = "";

    /**
     * Popups from the city prompt, order stage, red packet, group buy and update checks are passed
     * to this stack with a number each: 6 city change, 7 order stage, 8 and 9 red packet, 9 group
     * buy, 10 update. onDestroy dismisses everything it holds.
     */
    private DialogStack dialogQueue = new DialogStack();
    /**
     * Last item opened through openHomeItem; onActivityResult reads it for request code 10001,
     * syncing the collected flag and then clearing it, and for 10002, opening the memorial book.
     */
    private HomeNewBean pendingItem;
    /**
     * Latest response from showHomeAll; the banner click listener reads this field at click time,
     * so it always indexes the newest banner list.
     */
    private HomeAllBean homeData;
    private RecyclerSpacingDecoration itemDecoration = new RecyclerSpacingDecoration(0, 0, 10, 0);
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * Creates the three buffers up front so showHomeNewBeans can clear them without null checks.
     */
    public HomeMainFragment() {
        this.idBuffer = new StringBuffer();
        this.typeBuffer = new StringBuffer();
        this.nameBuffer = new StringBuffer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy; the @Subscribe methods below
        // receive events only between the two calls.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        //获取手机屏幕分辨率信息，用来适配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;//密度DPI
        statsExcluded = true;
        // Runs once per fragment creation, so the network tip or GPS prompt appears when the home
        // screen is created, not on every resume.
        checkNetworkState();
    }

    /**
     * With a network available, hands off to AppUtils.showGpsDialog; without one, shows a tip
     * dialog whose single button dismisses it. Returns quietly when no activity is attached.
     */
    private void checkNetworkState() {
        if (getActivity() == null) {
            return;
        }
        if (ContextGuard.isNetworkAvailable(getActivity())) {
            AppUtils.showGpsDialog(pageName, getActivity(), getString(R.string.gps_message));
        } else {
            NetworkTipDialog networkTipDialog = new NetworkTipDialog(getActivity());
            networkTipDialog.setMessage("您的网络不太顺畅，请检查您的网络设置");
            networkTipDialog.setButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkTipDialog.dismiss();
                }
            });
            networkTipDialog.show();
        }
    }

    /**
     * Fires when the host shows or hides this fragment without recreating it, so becoming visible
     * repeats the work onResume does. The cached red packet dialog is shown before the new
     * request, so the previous result appears at once; nothing runs on hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            showRedPacketDialog();
            requestRedPacket();
            homePresenter.loadLatestOrder(true);
            loadUnReadMsgCount();
            setStatusBarColor(R.color.white);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStatusBarColor(R.color.white);
        // Runs the city check once the host activity exists; that check is also the path through
        // which the home alerts get loaded.
        checkLocationChange();//检测位置信息 返回后判断
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestRedPacket returns early while an earlier call is still running or the fragment is
        // hidden, so repeated resumes do not pile up requests.
        requestRedPacket();
        homePresenter.loadLatestOrder(true);
        loadUnReadMsgCount();
    }

    @Override
    public void onDestroyView() {
        // Undoes the offset listener added in initData and the receiver registered in
        // registerLocalReceiver, so a destroyed view stops getting offset callbacks and
        // broadcasts.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (localReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismissing every queued dialog before the fragment goes away keeps no dialog window
        // attached to a finishing activity.
        dialogQueue.dismissAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments.
     */
    public static HomeMainFragment newInstance() {
        Bundle args = new Bundle();
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Uses views bound in initData, so that method must run first. Each environment constant
        // in AppConfig is compared with "online"; the first match picks the label, and when none
        // matches the label is hidden.
        messageView.setVisibility(View.GONE);

        // getSiteInfo() is dereferenced without a check, so site info must already be set when the
        // view is built.
        this.cityName = ZxsqApplication.getInstance().getSiteInfo().getSite_name();
        cityText.setText(this.cityName);
        // 当前开发环境
        if ("online".equals(AppConfig.ENV_DEVELOP)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_develop);
        }else if ("online".equals(AppConfig.ENV_TEST)){// 测试环境
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_test);
        }else if ("online".equals(AppConfig.ENV_LIVE)){// 生产环境
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_live);
        }else if ("online".equals(AppConfig.ENV_LOCAL)){// 本地环境
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_locale);
        }else {
            envInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Binds every view field before any data arrives; the layout must contain each id with a
        // matching view type, or the casts fail.
        cityText = (TextView) findView(R.id.tv_home_header_city);
        rightActionImage = (ImageView) findView(R.id.ib_home_header_right);
        envInfoText = (TextView) findView(R.id.tv_home_header_title_env_info);
        messageView = (MsgView) findView(R.id.iv_message_oval);

        appBarLayout = (AppBarLayout) findView(R.id.abl_appbar_layout);
        bannerView = (ConvenientBanner) findView(R.id.banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Height is 14/75 of the width: on a 1080 px screen, 14 × 1080 / 75 = 201.6, cast to 201
        // px. showHomeAll applies the same height again when banners exist.
        layoutParams.width = this.screenWidth;
        layoutParams.height = (int) (14d * screenWidth / 75d);
        bannerView.setLayoutParams(layoutParams);

        packageLayout = (LinearLayout) findView(R.id.ll_package_layout);
        packageLeftImage = (RoundCornerImageView) findView(R.id.iv_package_left);
        packageRightTopImage = (RoundCornerImageView) findView(R.id.iv_package_right_top);
        packageRightBottomImage = (RoundCornerImageView) findView(R.id.iv_package_right_bottom);
        packageLeftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        packageRightTopImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        packageRightBottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        decorateToolLayout = (ConstraintLayout) findView(R.id.ctl_decorate_tool_layout);
        lowDecorationImage = (ImageView) findView(R.id.iv_home_low_decoration);
        lowDecorationText = (TextView) findView(R.id.tv_home_low_decoration_txt);
        lowDecorationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        budgetImage = (ImageView) findView(R.id.iv_home_decoration_budget);
        budgetText = (TextView) findView(R.id.tv_home_decoration_budget_txt);
        budgetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        accountImage = (ImageView) findView(R.id.iv_home_decoration_account);
        accountText = (TextView) findView(R.id.tv_home_decoration_account_txt);
        accountImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ownerPraiseImage = (ImageView) findView(R.id.iv_home_owner_praise);
        ownerPraiseText = (TextView) findView(R.id.tv_home_owner_praise_txt);
        ownerPraiseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        orderLayout = (RelativeLayout) findView(R.id.rl_order_layout);
        orderMoreText = (TextView) findView(R.id.tv_normal_more);
        orderHouseText = (TextView) findView(R.id.tv_normal_house);
        orderStatusText = (TextView) findView(R.id.tv_normal_status);
        orderTraceText = (TextView) findView(R.id.tv_normal_trace);
        orderTimeText = (TextView) findView(R.id.tv_normal_time);

        slidingTabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.vp_view_pager);

        floatingRedPacketView = (FloatingRPView) findView(R.id.rp_packet_receive_with_animate);
        // The floating view returns the Dialog objects that the red packet code later passes to
        // dialogQueue, and is told the page name for its reporting.
        floatingRedPacketView.setHomePage(true);
        floatingRedPacketView.setPV_NAME(pageName);

        tabContainerInside = (ViewGroup) findView(R.id.tab_layout_inside);
        tabContainerOutside = (ViewGroup) findView(R.id.tab_layout_outside);

        refreshLayout = (SmartRefreshLayout) findView(R.id.SmartRefreshLayout);
        // Load more starts enabled; showHomeAll turns it off when there are no tabs, and
        // setRefreshState toggles it for the visible child list.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Registered last, after both tab containers and the tab strip are bound, because
        // onOffsetChanged uses all three.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Fetches the red packet for the user's stored latitude and longitude. On success the response
     * is saved in AppPrefs and showRedPacketDialog reads that saved copy back, so the saved record
     * rather than the field drives the floating view. Error and failure paths clear the saved
     * record and give the floating view null.
     */
    private void requestRedPacket() {
        if (getActivity() == null || isRedPacketRequesting) {
            return;
        }
        // Hidden tabs skip the call; onHiddenChanged calls this again once the fragment is shown.
        if (isHidden()) {
            return;
        }
        isRedPacketRequesting = true;
        ApiManager.getInstance().getRedPackage(ZxsqApplication.getInstance().getUserPoint().latitude, ZxsqApplication.getInstance().getUserPoint().longitude).enqueue(new ApiCallback<BaseResponse<RedPackage>>() {
            @Override
            public void onError(int code, BaseResponse<RedPackage> response) {
                AppPrefs.getInstance().clearRedPackageRecord();
                redPackage = null;
                isRedPacketRequesting = false;
                floatingRedPacketView.showRedPackage(null, true);
                if (code == 1200) {
                    AppPrefs.getInstance().clearRedPackageRecord();
                }
            }

            @Override
            public void onSuccess(BaseResponse<RedPackage> response) {
                isRedPacketRequesting = false;
                if (response != null && response.getData() != null) {
                    redPackage = response.getData();
                    // The shop alert opens only when the fragment is user-visible and visible,
                    // is_rec is 2 or -2, alert data exists and its isAlert value is "1".
                    // RedPacketManager.enabled is static and is cleared after the first launch, so
                    // the alert opens at most once while it stays false.
                    if (getUserVisibleHint() && isVisible() && redPackage != null && (redPackage.getIs_rec() == 2 || redPackage.getIs_rec() == -2) && redPackage.getAlert_shop_data() != null && "1".equals(redPackage.getAlert_shop_data().isAlert())) {
                        if (RedPacketManager.enabled) {//可以显示才显示
                            ShopAlertActivity.Companion.start(HomeMainFragment.this.getActivity(), redPackage.getAlert_shop_data());
                            RedPacketManager.enabled = false;
                        }
                    }
                    // Order matters: the record is saved before showRedPacketDialog below reads it
                    // back from AppPrefs.
                    AppPrefs.getInstance().saveRedPackage(response.getData());
                    showRedPacketAlert(response.getData());//弹框提示
                } else {
                    AppPrefs.getInstance().clearRedPackageRecord();
                }
                // Runs for both branches, so after an empty response the dialog is built from the
                // record just cleared.
                showRedPacketDialog();
            }

            @Override
            public void onFailure(Throwable throwable) {
                AppPrefs.getInstance().clearRedPackageRecord();
                isRedPacketRequesting = false;
                floatingRedPacketView.showRedPackage(null, true);
            }
        });

        // This fetch is independent of the request above: it runs while that call is still
        // pending, and its listener routes any RedPacketBean dialog through the same stack with
        // the number 8.
        RedPacketManager.createWithContext(getActivity()).setRedPacketListener(new RedPacketManager.RedPacketListener() {
            @Override
            public void onRedPacket(RedPacketBean redPacketBean) {
                floatingRedPacketView.setPageShow(isVisible());
                Dialog dialog = floatingRedPacketView.showRedPacketBean(redPacketBean, false);
                if (dialog != null) {
                    dialogQueue.show(dialog, 8, false);
                }
            }
        }).fetchAndCacheRedPacket();
    }

    /**
     * 首页红包显示，内部判断是否显示
     */
    private void showRedPacketDialog() {
        // Tells the view whether the page is visible before asking it for a dialog; a null return
        // means there is nothing to queue.
        floatingRedPacketView.setPageShow(isVisible());
        RedPackage rp = AppPrefs.getInstance().getRedPackage();
        Dialog dialog = floatingRedPacketView.showRedPackage(rp, false);
        if (dialog != null) {
            dialogQueue.show(dialog, 9, false);
        }
    }

    /**
     * Shows a two-button prompt when is_alert is anything other than "0"; null or empty is treated
     * as "0" and shows nothing. The positive button opens UserCommentActivity; both buttons
     * dismiss the shared alertDialog.
     */
    private void showRedPacketAlert(RedPackage rp) {
        if (getActivity() == null || getActivity().isFinishing() || rp == null) {
            return;
        }
        if (StringUtils3.defaultIfEmpty(rp.getIs_alert(), "0").equals("0")) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new ConfirmDialog(getActivity());
        alertDialog.setMessageGravity(Gravity.CENTER);
        alertDialog.setMessage(rp.getAlert_txt());
        alertDialog.setPositiveButton("马上去看", new DialogButtonListener(pageName, "toLook") {
            @Override
            public void handleClick(View view) {
                alertDialog.dismiss();
                PageNavigator.startActivity(HomeMainFragment.this, UserCommentActivity.class);
            }
        });
        alertDialog.setNegativeButton("以后再说", new DialogButtonListener(pageName, "later") {
            @Override
            public void handleClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void initListeners() {
        // DialogButtonListener is built with the page name and an action key and delegates to
        // handleClick; the right header icon opens the message center, the city text opens the
        // city list.
        rightActionImage.setOnClickListener(new DialogButtonListener(pageName, "actionBarRight") {
            @Override
            public void handleClick(View view) {
                PageNavigator.startActivity(getActivity(), MessageCenterV2Activity.class, false);
            }
        });

        cityText.setOnClickListener(new DialogButtonListener(pageName, "selectCity") {
            @Override
            public void handleClick(View view) {
                openCityList();
            }
        });
    }

    /**
     * Order matters: the presenter must exist before refreshSiteData and buildHomeItems feed the
     * screen, and before the lifecycle methods that call it run.
     */
    @Override
    public void initExtras() {
        homePresenter = new HomeDataPresenter(pageName, this);
        buildHomeItems();
        refreshSiteData(true);
        registerLocalReceiver();
        checkAppVersion();
        loadNewOrderStage();
    }

    /**
     * Runs only for a logged-in user with a non-blank id. On success the stage data goes to
     * OrderRouter, which may return a dialog to queue; errors and failures are ignored.
     */
    private void loadNewOrderStage() {
        User user = ZxsqApplication.getInstance().getUser();
        if (user == null || StringUtils3.isNullOrBlank(user.getUser_id())) {
            return;
        }
        ApiManager.getInstance().getCommonApi().getOrderAlert().enqueue(new ApiCallback<BaseResponse<NewOrderStage>>() {
            @Override
            public void onError(int errorCode, BaseResponse<NewOrderStage> response) {
            }

            @Override
            public void onSuccess(BaseResponse<NewOrderStage> response) {
                // The response is dereferenced directly and its data is passed on as-is, including
                // when it is null.
                NewOrderStage data = response.data;
                Dialog dialog = OrderRouter.showStageDialog(getActivity(), pageName, data, false);
                if (dialog != null) {
                    dialogQueue.show(dialog, 7, false);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Sends the site id, phone, version name, app type "2" and channel name to the update check. A
     * dialog appears only when is_update is "2" and down_type is "1"; down types "2" and "3" do
     * nothing here. When is_fore is "2" the dialog is marked forced, and the same flag goes to the
     * stack.
     */
    private void checkAppVersion() {
        Map<String, String> map = new HashMap();
        map.put("site_id", String.valueOf(DeviceInfoHelper.getSiteId()));
        // getUser() is dereferenced here, so a user object must exist even before login.
        map.put("phone", ZxsqApplication.getInstance().getUser().getMobile());
        map.put("version", ZxsqApplication.getInstance().getPackageInfo().versionName);
        map.put("app_type", "2");
        map.put("channel_name", DeviceInfoHelper.getChannelName());//渠道名称
        ApiManager.getInstance().getCommonApi().checkAppUpdate(map).enqueue(new ApiCallback<BaseResponse<NewVersionInfo>>() {
            @Override
            public void onError(int errorCode, BaseResponse<NewVersionInfo> response) {
            }

            @Override
            public void onSuccess(BaseResponse<NewVersionInfo> response) {
                NewVersionInfo data = response.data;
                if (data != null && !StringUtils3.isNullOrBlank(data.getIs_update())) {
                    if (data.getIs_update().equals("2")) {
                        String downUrl = data.getDown_url();
                        switch (data.getDown_type()) {
                            case "1":
                                UpdateDialogHelper updateDialogHelper = new UpdateDialogHelper(getActivity(), downUrl, data.getVersion(), data.getDesc());
                                updateDialogHelper.setListener(new UpdateCallback() {
                                    @Override
                                    public void onUpdate() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                if (data.getIs_fore().equals("2")) {
                                    updateDialogHelper.setForceUpdate(true);
                                }
                                Dialog dialog = updateDialogHelper.createDialog(false);
                                if (dialog != null) {
                                    dialogQueue.show(dialog, 10, "2".equals(data.getIs_fore()));
                                }
                                break;
                            case "2":
                                break;
                            case "3":
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Creates the presenter lazily on first call and queries a logged-out user as "0". The result
     * arrives in showUnreadMsg, which routes it to updateRedPoint.
     */
    @Override
    public void loadUnReadMsgCount() {
        if (unReadPresenter == null) {
            unReadPresenter = new UnreadMsgPresenter(this);
        }
        if (ZxsqApplication.getInstance().isLogged()) {
            unReadPresenter.fetchUnreadMsg(ZxsqApplication.getInstance().getUser().getUser_id());
        } else {
            unReadPresenter.fetchUnreadMsg("0");
        }
    }

    /**
     * Does nothing without site info. Loads the top data, passing showLoading and 2, and the
     * package config for the current site id; the pull-to-refresh header is later closed by
     * showHomeAll or showError. The booking state refresh is skipped when detached, but only after
     * both presenter calls were made.
     */
    private void refreshSiteData(boolean showLoading) {
        if (ZxsqApplication.getInstance().getSiteInfo() == null) {
            return;
        }
        homePresenter.loadTopData(ZxsqApplication.getInstance().getSiteInfo().getSite_id(), showLoading, 2);
        homePresenter.loadPackageConfig(ZxsqApplication.getInstance().getSiteInfo().getSite_id());
        if (getActivity() == null) {
            return;
        }
        OrderPhonePopManager.obtain(getActivity()).refreshOrderState();//刷新预约状态
    }

    /**
     * Replaces items with three fixed entries: a top entry whose single bean has a
     * drawable-prefixed URL, which BannerImageHolder loads without corner options, followed by
     * product and decorate_tools entries with no list.
     */
    private void buildHomeItems() {
        items = new ArrayList();
        List<HomeNewBean> list = new ArrayList();
        HomeNewBean bean = new HomeNewBean();
        bean.setUrl("drawable://2131231337");
        list.add(bean);
        items.add(newHomeItem("top", "顶部广告", "").setList(list));
        items.add(newHomeItem("product", "产品跳转区域", ""));
        items.add(newHomeItem("decorate_tools", "常用工具", ""));
    }

    private HomeItemBean newHomeItem(String model, String title, String content) {
        return new HomeItemBean().setModel(model).setTitle(title).setContent(content);
    }

    /**
     * 33545 is the request code that onActivityResult matches for the city list result.
     */
    private void openCityList() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        startActivityForResult(intent, 33545);
    }

    //刷新完成
    @Override
    public void showHomeAll(HomeAllBean data) {
        // Resets paging and closes the refresh header with success before the null check, so a
        // null response still stops the spinner. Each section below is either filled and sized or
        // given height 0 and made INVISIBLE; INVISIBLE alone would still reserve its space in the
        // app bar.
        pageNo = 0;
        refreshLayout.setNoMoreData(false);//首次进入不禁用
        refreshLayout.finishRefresh(0, true);
        // Stored so the banner click listener reads the newest list instead of the one captured
        // when the listener was set.
        if (data != null) {
            homeData = data;
            //---------------------------顶部滚动banner----------------------------
            if (homeData.getJiaodiantu() != null && homeData.getJiaodiantu().size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolder();
                    }
                }, homeData.getJiaodiantu());
                bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                // Single banner: both indicator states use the same drawable, turning stops and
                // looping is off, so one image sits still.
                if (homeData.getJiaodiantu().size() == 1) {//单张图片隐藏指示器并且禁止滑动
                    bannerView.setPageIndicator(new int[]{R.drawable.alpha_imgage_5dp, R.drawable.alpha_imgage_5dp});
                    bannerView.stopTurning();
                    bannerView.setCanLoop(false);//禁止循环滚动（手指不作用）
                    bannerView.setManualPageable(true);
                } else {//多张播放并且循环轮播
                    bannerView.setPageIndicator(new int[]{R.drawable.circle_e4e4e4, R.drawable.circle_feb49a});
                    // Checking isTurning keeps a refresh from restarting the timer; pages turn
                    // every 5000 ms.
                    if (!bannerView.isTurning()) {
                        bannerView.startTurning(5000L);
                    }
                    bannerView.setCanLoop(true);//开启循环滚动（手指不作用）
                    bannerView.setManualPageable(true);
                }

                bannerView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Map<String, String> map = new HashMap();
                        // Reports a 1-based index: a click at position 0 sends index "1" with
                        // event viewFlowItemA1. The size check guards against a click landing
                        // after a refresh shrank the list.
                        map.put("index", "" + (position + 1));
                        EventReporter.getInstance().reportEvent(pageName, "viewFlowItemA" + (position + 1), map);
                        if (homeData.getJiaodiantu() != null && homeData.getJiaodiantu().size() > position) {
                            openHomeItem(homeData.getJiaodiantu().get(position));
                        }
                    }
                });
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) bannerView.getLayoutParams();
                if (param2 != null) {
                    // Re-applies 14/75 of the width, since an earlier response without banners may
                    // have set the height to 0.
                    param2.height = (int) (14d * screenWidth / 75d);
                    bannerView.setLayoutParams(param2);
                }
                //--------------------------顶部滚动banner分割线----------------------------
            } else {
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) bannerView.getLayoutParams();
                if (param2 != null) {
                    param2.height = 0;
                    bannerView.setLayoutParams(param2);
                }
                bannerView.setVisibility(View.INVISIBLE);
            }
            //--------------------------产品跳转区域----------------------------
            if (homeData.getZhuangxiutaocan() != null && homeData.getZhuangxiutaocan().size() > 0) {
                packageLayout.setVisibility(View.VISIBLE);
                // Only the first three entries have slots; later entries are ignored. With two or
                // fewer entries the first two slots use the alternate placeholder, and slot three
                // is hidden below.
                for (int i = 0; i < homeData.getZhuangxiutaocan().size(); i++) {
                    switch (i) {
                        case 0:
                            HomeNewBean bean = homeData.getZhuangxiutaocan().get(i);
                            // Corner radius is half the screen width, for example 540 on a 1080 px
                            // screen.
                            GlideUtils.loadImage(packageLeftImage, HomeMainFragment.this, bean.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(homeData.getZhuangxiutaocan().size() > 2 ? R.drawable.home_quotation : R.drawable.home_quotation2).setCornerRadius((int) (0.5f * screenWidth)).build());
                            packageLeftImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("id", bean.getId());
                                    map.put("type", bean.getType());
                                    EventReporter.getInstance().reportEvent(pageName, "homeClick1", map);
                                    openHomeItem(bean);
                                }
                            });
                            break;
                        case 1:
                            HomeNewBean bean2 = homeData.getZhuangxiutaocan().get(i);
                            GlideUtils.loadImage(packageRightTopImage, HomeMainFragment.this, bean2.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(homeData.getZhuangxiutaocan().size() > 2 ? R.drawable.home_part_icon : R.drawable.home_quotation2).setCornerRadius((int) (0.5f * screenWidth)).build());
                            packageRightTopImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("id", bean2.getId());
                                    map.put("type", bean2.getType());
                                    EventReporter.getInstance().reportEvent(pageName, "homeClick2", map);
                                    openHomeItem(bean2);
                                }
                            });
                            break;
                        case 2:
                            HomeNewBean bean3 = homeData.getZhuangxiutaocan().get(i);
                            GlideUtils.loadImage(packageRightBottomImage, HomeMainFragment.this, bean3.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.home_foreman_icon).setCornerRadius((int) (0.5f * screenWidth)).build());
                            packageRightBottomImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("id", bean3.getId());
                                    map.put("type", bean3.getType());
                                    EventReporter.getInstance().reportEvent(pageName, "homeClick3", map);
                                    openHomeItem(bean3);
                                }
                            });
                            break;
                    }
                }
                // With one or two entries the third slot is GONE; with three or more it is shown.
                packageRightBottomImage.setVisibility(homeData.getZhuangxiutaocan().size() > 2 ? View.VISIBLE : View.GONE);
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) packageLayout.getLayoutParams();
                if (param2 != null) {
                    param2.height = AppBarLayout.LayoutParams.WRAP_CONTENT;
                    packageLayout.setLayoutParams(param2);
                }
            } else {
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) packageLayout.getLayoutParams();
                if (param2 != null) {
                    param2.height = 0;
                    packageLayout.setLayoutParams(param2);
                }
                packageLayout.setVisibility(View.INVISIBLE);
            }

            //--------------------------常用工具区域----------------------------
            if (homeData.getChangyonggongju() != null && homeData.getChangyonggongju().getItems() != null && homeData.getChangyonggongju().getItems().size() > 0) {
                decorateToolLayout.setVisibility(View.VISIBLE);
                // All four tools are hidden first so slots left from a longer previous response do
                // not stay on screen; each slot is revealed only if its index exists.
                lowDecorationImage.setVisibility(View.INVISIBLE);
                lowDecorationText.setVisibility(View.INVISIBLE);
                budgetImage.setVisibility(View.INVISIBLE);
                budgetText.setVisibility(View.INVISIBLE);
                accountImage.setVisibility(View.INVISIBLE);
                accountText.setVisibility(View.INVISIBLE);
                ownerPraiseImage.setVisibility(View.INVISIBLE);
                ownerPraiseText.setVisibility(View.INVISIBLE);
                if (homeData.getChangyonggongju().getItems().size() > 0) {
                    //参考设计图进行比例设置 4个按钮 每个宽96 两边边距各25 剩余空间用三等分 计算比例
                    int sideMargin = (int) (25f * screenDensity);//两边边距  屏幕比例计算 并非像素
                    // Design width is 750 units with 96-unit items: on a 1080 px, density 3.0
                    // screen, sideMargin = 75, itemWidth = 1080 × 96 / 750 = 138, itemHeight = 138
                    // × 106 / 96 = 152, and centerMargin = (1080 − 552 − 150) / 3 = 126.
                    int itemWidth = screenWidth * 96 / 750;
                    int itemHeight = itemWidth * 106 / 96;
                    int centerMargin = (screenWidth - itemWidth * 4 - sideMargin * 2) / 3;

                    ConstraintLayout.LayoutParams lowParam = (ConstraintLayout.LayoutParams) lowDecorationImage.getLayoutParams();
                    lowParam.width = itemWidth;
                    lowParam.height = itemHeight;
                    lowParam.leftMargin = sideMargin;
                    lowParam.rightMargin = centerMargin;
                    lowDecorationImage.setVisibility(View.VISIBLE);
                    lowDecorationText.setVisibility(View.VISIBLE);
                    // One listener serves all eight tool views; the bean comes from the view tag,
                    // and the mdName set below becomes the reported event name, for example
                    // DecorateTools0 for the first slot.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeNewBean bean = (HomeNewBean) v.getTag();
                            if (bean != null) {
                                Map<String, String> map = new ArrayMap<>();
                                map.put("id", bean.getId());
                                map.put("type", bean.getType());
                                EventReporter.getInstance().reportEvent(pageName, bean.getMdName(), map);
                                openHomeItem(bean);
                            }
                        }
                    };
                    HomeNewBean bean = homeData.getChangyonggongju().getItems().get(0);
                    bean.setMdName("DecorateTools0");
                    lowDecorationImage.setTag(bean);
                    lowDecorationText.setTag(bean);
                    lowDecorationImage.setOnClickListener(onClickListener);
                    lowDecorationText.setOnClickListener(onClickListener);
                    lowDecorationText.setText(bean.getName());
                    GlideUtils.loadImage(lowDecorationImage, HomeMainFragment.this, bean.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_low_decoration).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());

                    //第二个
                    if (homeData.getChangyonggongju().getItems().size() > 1) {
                        ConstraintLayout.LayoutParams bEntity = (ConstraintLayout.LayoutParams) budgetImage.getLayoutParams();
                        bEntity.width = itemWidth;
                        bEntity.height = itemHeight;
                        bEntity.rightMargin = centerMargin;
                        budgetImage.setVisibility(View.VISIBLE);
                        budgetText.setVisibility(View.VISIBLE);
                        HomeNewBean bean2 = homeData.getChangyonggongju().getItems().get(1);
                        bean2.setMdName("DecorateTools1");
                        budgetImage.setTag(bean2);
                        budgetText.setTag(bean2);
                        budgetImage.setOnClickListener(onClickListener);
                        budgetText.setOnClickListener(onClickListener);
                        budgetText.setText(bean2.getName());
                        GlideUtils.loadImage(budgetImage, HomeMainFragment.this, bean2.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_decoration_budget).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());
                    }
                    //第三个
                    if (homeData.getChangyonggongju().getItems().size() > 2) {
                        ConstraintLayout.LayoutParams cEntity = (ConstraintLayout.LayoutParams) accountImage.getLayoutParams();
                        cEntity.width = itemWidth;
                        cEntity.height = itemHeight;
                        cEntity.rightMargin = centerMargin;
                        accountImage.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.VISIBLE);
                        HomeNewBean bean3 = homeData.getChangyonggongju().getItems().get(2);
                        bean3.setMdName("DecorateTools2");
                        accountImage.setTag(bean3);
                        accountText.setTag(bean3);
                        accountImage.setOnClickListener(onClickListener);
                        accountText.setOnClickListener(onClickListener);
                        accountText.setText(bean3.getName());
                        GlideUtils.loadImage(accountImage, HomeMainFragment.this, bean3.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_decoration_account).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());
                    }
                    //第四个
                    if (homeData.getChangyonggongju().getItems().size() > 3) {
                        ConstraintLayout.LayoutParams dEntity = (ConstraintLayout.LayoutParams) ownerPraiseImage.getLayoutParams();
                        dEntity.width = itemWidth;
                        dEntity.height = itemHeight;
                        // The last tool takes the side margin on its right, mirroring the left
                        // margin of the first.
                        dEntity.rightMargin = sideMargin;
                        ownerPraiseImage.setVisibility(View.VISIBLE);
                        ownerPraiseText.setVisibility(View.VISIBLE);
                        HomeNewBean bean4 = homeData.getChangyonggongju().getItems().get(3);
                        bean4.setMdName("DecorateTools3");
                        ownerPraiseImage.setTag(bean4);
                        ownerPraiseText.setTag(bean4);
                        ownerPraiseImage.setOnClickListener(onClickListener);
                        ownerPraiseText.setOnClickListener(onClickListener);
                        ownerPraiseText.setText(bean4.getName());
                        GlideUtils.loadImage(ownerPraiseImage, HomeMainFragment.this, bean4.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_owner_praise).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());
                    }
                }
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) decorateToolLayout.getLayoutParams();
                if (param2 != null) {
                    param2.height = AppBarLayout.LayoutParams.WRAP_CONTENT;
                    decorateToolLayout.setLayoutParams(param2);
                }
            } else {
                AppBarLayout.LayoutParams param2 = (AppBarLayout.LayoutParams) decorateToolLayout.getLayoutParams();
                if (param2 != null) {
                    param2.height = 0;
                    decorateToolLayout.setLayoutParams(param2);
                }
                decorateToolLayout.setVisibility(View.INVISIBLE);
            }

            //--------------------------滑动tab区域----------------------------
            if (homeData.getTab_home() != null && homeData.getTab_home().size() > 0) {
                // The adapter listener receives the child fragment it reports and copies that
                // child's hasMore state into the shared footer, so load more follows the visible
                // tab.
                if (pagerAdapter == null) {//第一次进入页面需要初始化
                    pagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), homeData.getTab_home());
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.setListener(nowFragment -> {
                        if (nowFragment instanceof HomeCaseListFragment) {
                            refreshLayout.setNoMoreData(!((HomeCaseListFragment) nowFragment).getHasMore());
                            ((HomeCaseListFragment) nowFragment).collectVisibleIds();
                        } else if (nowFragment instanceof HomeArticleListFragment) {
                            refreshLayout.setNoMoreData(!((HomeArticleListFragment) nowFragment).getHasMore());
                            ((HomeArticleListFragment) nowFragment).collectVisibleIds();
                        }
                    });//每次设置Adapter的时候，需要重新给回调赋值
                    slidingTabLayout.setViewPager(viewPager);
                } else {
                    // On later refreshes the existing adapter is kept and each attached case or
                    // article child is told to reload its data.
                    if (isAdded()) {
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment != null) {
                                if (fragment instanceof HomeCaseListFragment) {
                                    if (fragment.isAdded()) {
                                        HomeCaseListFragment caseListFragment = (HomeCaseListFragment) fragment;
                                        caseListFragment.loadData(true, false);//tab移动后，刷新滚动条数据，列表数据
                                    }
                                } else if (fragment instanceof HomeArticleListFragment) {
                                    if (fragment.isAdded()) {
                                        HomeArticleListFragment articleListFragment = (HomeArticleListFragment) fragment;
                                        articleListFragment.loadData(true, false);//tab移动后，刷新滚动条数据，列表数据
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With no tabs there is no list to page, so the footer is disabled.
                refreshLayout.setEnableLoadMore(false);
            }
            // Resets the header to fully expanded, without animation, after every non-null
            // response.
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void showError(String error) {
        // Passing false marks the refresh as failed; nothing else on screen changes.
        refreshLayout.finishRefresh(0, false);//SmartRefreshLayout，请求失败关闭刷新状态
    }

    @Override
    public void showHomeNewBeans(ListBean<HomeNewBean> topBean, boolean isRefresh) {
        idBuffer.delete(0, idBuffer.length());
        typeBuffer.delete(0, typeBuffer.length());
        nameBuffer.delete(0, nameBuffer.length());
        if (topBean != null && topBean.list != null) {
            // Stores true under isSetGuideHouseInfo only when is_set_house_info is "1"; any other
            // value, including null, stores false.
            AppPrefs.getInstance().putBoolean("isSetGuideHouseInfo", Boolean.valueOf("1".equals(topBean.is_set_house_info)));
            this.orderTime = topBean.order_time;
            List<HomeItemBean> items2 = new ArrayList();
            if (items2.size() > 0) {
                if (idBuffer.length() > 1) {
                    idBuffer.deleteCharAt(idBuffer.length() - 1);
                }
                if (typeBuffer.length() > 1) {
                    typeBuffer.deleteCharAt(typeBuffer.length() - 1);
                }
                if (nameBuffer.length() > 1) {
                    nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                }
            }
        }
    }

    @Override
    public void showHomeAlert(HomeAlert alert) {
        // Dropped when the fragment is not visible, so an alert arriving for a hidden tab is not
        // shown. alert is not null-checked and must be non-null; only group_buy_able "1" queues a
        // dialog.
        if (!isVisible()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if ("1".equals(alert.getGroup_buy_able())) {
            GroupBuyAlertDialog groupBuyDialog = new GroupBuyAlertDialog(getActivity());
            groupBuyDialog.setAlert(alert);
            dialogQueue.show(groupBuyDialog, 9, false);
        }
    }

    @Override
    public void showHomeNewList(int pageNo, ListBean<HomeNewBean> listBean) {
        // finishLoadMore comes before the null check so the footer stops even when the page is
        // empty.
        refreshLayout.finishLoadMore();
        if (listBean == null || listBean.list == null) {
            return;
        }
        this.pageNo = pageNo;
        this.orderTime = listBean.order_time;
        List<HomeItemBean> items = new ArrayList();
        for (HomeNewBean bean : listBean.list) {
            // Only beans whose type is the string "29" become sketch entries; if a page yields
            // none, the footer is marked as having no more data. A page of five beans typed "1"
            // and "3" therefore ends paging.
            if (String.valueOf(29).equals(bean.getType())) {
                items.add(newHomeItem("sketch", "", "").setList(bean.getList()));
            }
        }

        if (items.size() <= 0) {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void showNotice(String message) {
        refreshLayout.finishLoadMore(false);
        ToastUtils.show(message);
    }

    @Override
    public void showOrderDetail(NewOrderDetailBean orderDetailBean, boolean needProperty) {
        // Returns when the fragment or its activity is going away, since the card views may no
        // longer be attached.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The card shows only for a non-blank order id other than "0" while items is non-null;
        // otherwise it collapses in the else branch.
        if (orderDetailBean != null && items != null && !StringUtils3.isNullOrBlank(orderDetailBean.getOrder_id()) && !orderDetailBean.getOrder_id().equals("0")) {
            AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) orderLayout.getLayoutParams();
            if (param != null) {
                param.height = AppBarLayout.LayoutParams.WRAP_CONTENT;
                orderLayout.setLayoutParams(param);
                orderLayout.setVisibility(View.VISIBLE);
            }


            // With no house name the card falls back to the site and area names joined by a space.
            if (StringUtils3.isNullOrBlank(orderDetailBean.getHouse_name())) {
                orderHouseText.setText(String.format("%s %s", orderDetailBean.getSite_name(), orderDetailBean.getArea_name()));
            } else {
                orderHouseText.setText(orderDetailBean.getHouse_name());
            }

            if (orderDetailBean.getStatus_name() != null) {
                orderStatusText.setText(orderDetailBean.getStatus_name().getMaster());
            } else {
                orderStatusText.setText("");
            }

            if (orderDetailBean.getOrder_log() != null) {
                orderTraceText.setText(orderDetailBean.getOrder_log().getDesc());
                // add_time is formatted by DateUtil with the pattern yyyy-MM-dd HH:mm.
                orderTimeText.setText(DateUtil.formatTimestamp(orderDetailBean.getOrder_log().getAdd_time(), "yyyy-MM-dd HH:mm"));
            } else {
                orderTraceText.setText("");
                orderTimeText.setText("");
            }

            // Both listeners are replaced on every call, so they always capture the latest
            // orderDetailBean; the more link does nothing for a logged-out user.
            orderMoreText.setOnClickListener(new DialogButtonListener(pageName, "companyOrderList") {
                @Override
                public void handleClick(View view) {
                    if (ZxsqApplication.getInstance().isLogged()) {
                        PageNavigator.startActivity(HomeMainFragment.this, MyOrderActivity.class);
                    }
                }
            });

            orderLayout.setOnClickListener(new DialogButtonListener(pageName, "companyOrderDetail") {
                @Override
                public void handleClick(View view) {
                    if (!StringUtils3.isNullOrBlank(orderDetailBean.getOrder_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderDetailBean.getOrder_id());
                        bundle.putBoolean("menu", true);
                        // order_down_type defaults to "1" when empty; any non-numeric value makes
                        // parseInt throw NumberFormatException.
                        bundle.putInt("order_type", Integer.parseInt(StringUtils3.defaultIfEmpty(orderDetailBean.getOrder_down_type(), "1")));
                        PageNavigator.startActivity(HomeMainFragment.this, NewOrderDetailActivity.class, bundle, false);
                    }
                }
            });

            // The analytics people variable is set only when AppConfig.environment is "online";
            // the else branch sets the other value.
            if ("online".equals(AppConfig.environment)) {
                GrowingIO.getInstance().setPeopleVariable("hz_app_ding_flag", "定Y");
            }

            // MainActivity.sFlag is a static one-shot request: it is cleared before the detail
            // screen opens, so the automatic jump happens once per setting.
            if (MainActivity.sFlag) {
                MainActivity.sFlag = false;
                if (!StringUtils3.isNullOrBlank(orderDetailBean.getOrder_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderDetailBean.getOrder_id());
                    bundle.putBoolean("menu", true);
                    bundle.putInt("order_type", Integer.parseInt(StringUtils3.defaultIfEmpty(orderDetailBean.getOrder_down_type(), "1")));
                    PageNavigator.startActivity(getActivity(), NewOrderDetailActivity.class, bundle, false);
                }
            }
        } else {
            // Height 0 plus INVISIBLE hides the card without leaving space; visibility changes
            // only when layout params exist.
            AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) orderLayout.getLayoutParams();
            if (param != null) {
                param.height = 0;
                orderLayout.setLayoutParams(param);
                orderLayout.setVisibility(View.INVISIBLE);
            }
            if ("online".equals(AppConfig.environment)) {
                GrowingIO.getInstance().setPeopleVariable("hz_app_ding_flag", "定N");
            }
        }
    }

    @Override
    public void showUnreadCount(String count) {

    }

    /**
     * Publishes the count twice: as an EventBus event with the count parsed to int, where null or
     * empty becomes 0 and non-numeric text throws, and as a local broadcast that this fragment's
     * own receiver turns into the header badge.
     */
    @Override
    public void updateRedPoint(boolean needShowRedPoint, String count) {
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().post(new EventBusItems.RefreshUnRedPoint(Integer.parseInt(StringUtils3.defaultIfEmpty(count, "0"))));
        Bundle bundle = new Bundle();
        bundle.putString("unReadMsgCount", count);
        if (needShowRedPoint) {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_show_point", bundle);
        } else {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_hide_point", bundle);
        }
    }

    @Override
    public void showStatus(String status, boolean needClose) {
    }

    @Override
    public void showBottomDataError(String message) {
    }

    /**
     * Registers one receiver through LocalBroadcastManager for login, logout, location and badge
     * actions, so only in-app broadcasts reach it; onDestroyView unregisters it.
     */
    private void registerLocalReceiver() {
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A location success reruns the city check, which may show the switch prompt or
                // load alerts.
                if (action.equals("action_location_success")) {
                    checkLocationChange();
                } else if (action.equals("action_location_again_in_nearby_fragment")) {
                    SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                    // The header changes only when both names are non-blank and cityName does not
                    // contain the site name: stored "Hangzhou" with site "Hangzhou" is left alone,
                    // while site "Suzhou" updates the text and reloads without a loading
                    // indicator.
                    if (!StringUtils3.isNullOrBlank(cityName) && !StringUtils3.isNullOrBlank(siteInfo.getSite_name())
                            && !cityName.contains(siteInfo.getSite_name())) {
                        cityText.setText(AppUtils.normalizeCity(siteInfo.getSite_name()));
                        refreshSiteData(false);
                    }
                } else if (action.equals("action_user_logout")) {
                    // Logout hides the badge, refreshes the booking state and reloads site data
                    // with the loading indicator; login does the same apart from the badge.
                    messageView.setVisibility(View.GONE);
                    OrderPhonePopManager.obtain(getActivity()).refreshOrderState();//刷新预约状态
                    refreshSiteData(true);
                } else if (action.equals("action_user_login")) {
                    OrderPhonePopManager.obtain(getActivity()).refreshOrderState();
                    refreshSiteData(true);
                } else if (intent.getAction().equals("action_need_show_point")) {
                    String unReadCount = intent.getStringExtra("unReadMsgCount");
                    // The text is AppUtils.getBadgeCount's rendering of the count, while the raw
                    // count string goes into the tag.
                    messageView.setText(AppUtils.getBadgeCount(unReadCount));
                    messageView.setTag(unReadCount);
                    messageView.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equals("action_need_hide_point")) {
                    messageView.setVisibility(View.GONE);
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
     * Loads home alerts at once unless the host is a MainActivity with needPromptCity set. With a
     * prompt pending, it compares the normalized located city with the normalized site area name;
     * a mismatch clears the flag, so the question is asked once, and opens the switch dialog,
     * which loads alerts after the user answers.
     */
    private void checkLocationChange() {
        if (getActivity() == null || !(getActivity() instanceof MainActivity) || !((MainActivity) getActivity()).needPromptCity) {
            homePresenter.loadAlerts();
            return;
        }
        String siteName = ZxsqApplication.getInstance().getSiteInfo().getArea_name();
        // Returns without loading alerts when the site area, located city or province is blank.
        if (StringUtils3.isNullOrBlank(siteName)) {
            return;
        }
        String mCity = ZxsqApplication.getInstance().getLocationArea();
        String mProvince = ZxsqApplication.getInstance().getLocationProvince();
        if (StringUtils3.isNullOrBlank(mCity) || StringUtils3.isNullOrBlank(mProvince)) {
            return;
        }
        String city = AppUtils.normalizeCity(mCity);
        // contains is used, so a located city string that includes the site area name counts as
        // the same city.
        if (!city.contains(AppUtils.normalizeCity(siteName))) {
            ((MainActivity) getActivity()).needPromptCity = false;
            showCityChangeDialog(siteName, city, mProvince);
        } else {
            homePresenter.loadAlerts();
        }
    }

    /**
     * Non-cancelable, so the user must press one of the two buttons.
     */
    private void showCityChangeDialog(final String cityArea, final String locationArea, String locationProvince) {
        if (getActivity() == null) {
            return;
        }

        final ConfirmDialog cityDialog = new ConfirmDialog(getActivity());
        cityDialog.setCanceledOnTouchOutside(false);
        cityDialog.setCancelable(false);
        cityDialog.setMessage("当前定位位置是:" + locationArea + ",是否切换");
        cityDialog.setMessageColor(getResources().getColor(R.color.color_333333));
        cityDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        cityDialog.setPositiveButton(R.string.ensure, new DialogButtonListener(pageName, "changeCity") {
            @Override
            public void handleClick(View view) {
                AppPrefs.getInstance().putString("nearbySearchHis", "");
                // If no site matches the located area, the button does nothing and the dialog
                // stays open.
                SiteInfo siteInfo = AreaLookup.findSiteInfo(locationArea);
                if (siteInfo != null) {
                    cityName = siteInfo.getSite_name();
                    cityText.setText(cityName);
                    // When is_home_version differs between the current and new site, MainActivity
                    // is asked to refresh the home fragment; when equal, this fragment reloads its
                    // own data and alerts in place. Both branches save the site and broadcast the
                    // new city.
                    if (ZxsqApplication.getInstance().getSiteInfo().getIs_home_version() != siteInfo.getIs_home_version()) {
                        CityCache.saveSiteInfo(siteInfo);
                        Bundle bundle = new Bundle();
                        bundle.putString("city", cityName);
                        BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);
                        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).needPromptCity = false;
                            ((MainActivity) getActivity()).updateSecondTabButton();
                            ((MainActivity) getActivity()).refreshHomeFragment();
                        }
                    } else {
                        CityCache.saveSiteInfo(siteInfo);
                        Bundle bundle = new Bundle();
                        bundle.putString("city", cityName);
                        BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);
                        refreshSiteData(false);
                        homePresenter.loadAlerts();
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateSecondTabButton();
                        }
                    }
                    cityDialog.dismiss();
                    // After either branch, a Refresh event goes out and cached search results and
                    // booking form keys are removed.
                    EventBus.getDefault().post(new EventBusItems.Refresh());
                    clearSearchCache();
                    AppPrefs.getInstance().removeAll(new String[]{"company_booking_name",
                            "company_booking_area",
                            "company_booking_house",
                            "company_booking_decorate",
                            "company_booking_structure5",
                            "company_booking_has_room4"});
                }
            }
        });
        cityDialog.setNegativeButton(R.string.txt_cancel, new DialogButtonListener(pageName, "cancleChange") {
            @Override
            public void handleClick(View view) {
                cityDialog.dismiss();
                homePresenter.loadAlerts();
            }
        });
        dialogQueue.show(cityDialog, 6, false);
    }

    public void clearSearchCache() {
        AppPrefs.getInstance().remove("param_search_result");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result whose city equals the header text changes nothing. Otherwise the returned
        // old_site's is_home_version is compared with the app's current site info to choose
        // between a full home refresh by MainActivity and an in-place reload.
        if (33545 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            cityName = data.getStringExtra("city");
            SiteInfo siteInfo = (SiteInfo) data.getSerializableExtra("old_site");
            if (!cityName.equals(cityText.getText().toString())) {
                if (siteInfo != null && siteInfo.getIs_home_version() != ZxsqApplication.getInstance().getSiteInfo().getIs_home_version()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", cityName);
                    BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).needPromptCity = false;
                        ((MainActivity) getActivity()).updateSecondTabButton();
                        ((MainActivity) getActivity()).refreshHomeFragment();
                    }
                } else {
                    cityText.setText(cityName);
                    Bundle bundle = new Bundle();
                    bundle.putString("city", cityName);
                    BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_change_city_in_home_fragment", bundle);
                    // Same home version: placeholder items are rebuilt and data reloads without a
                    // loading indicator.
                    buildHomeItems();
                    refreshSiteData(false);
                    homePresenter.loadAlerts();
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateSecondTabButton();
                    }
                }
                EventBus.getDefault().post(new EventBusItems.Refresh());
                clearSearchCache();
                AppPrefs.getInstance().removeAll(new String[]{"company_booking_name",
                        "company_booking_area",
                        "company_booking_house",
                        "company_booking_decorate",
                        "company_booking_structure5",
                        "company_booking_has_room4"});
            }
        } else if (requestCode == 10001 && data != null) {
            // Syncs the collected flag from the returned article onto the pending item, then
            // clears pendingItem so a later result cannot touch it.
            ArticleDetail content = data.getParcelableExtra(WebArticleDetailActivity.Companion.getArticleKey());
            if (content != null) {
                if (pendingItem != null) {
                    if (pendingItem.getColleted() != content.getCollected()) {
                        pendingItem.setColleted(content.getCollected());
                    }
                    pendingItem = null;
                }
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            if (pendingItem != null) {
                openMemorialBook(pendingItem);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            // Any OK result for 10003 opens the diary detail for the current user id, so a user
            // must be present.
            PageNavigator2.openDiaryDetailFragment(this, ZxsqApplication.getInstance().getUser().getUser_id());   //做数据刷新
        } else if (requestCode == 10010 && resultCode == Activity.RESULT_CANCELED) { //点击红包 未绑定手机号 绑定
            showToast("领取红包失败，绑定手机号后可成功领取~");
        }
    }

    /**
     * pendingItem is set before the jump because onActivityResult reads it when the opened screen
     * returns.
     */
    protected void openHomeItem(HomeNewBean bean) {
        this.pendingItem = bean;
        JumpHelper.jumpWithBean(bean, this, "APP_INDEX_NEW_HOUSE");
    }

    private void openMemorialBook(HomeNewBean bean) {
        Bundle bundle = new Bundle();
        // Without a user object the bean's own id is used for the user id; ids that do not parse
        // become 0, as do user_id and need_share.
        String userId = ZxsqApplication.getInstance().getUser() == null ? bean.getId() : ZxsqApplication.getInstance().getUser().getUser_id();
        ArticleDetail detail = new ArticleDetail(NumberParser.parseInt(userId, 0), bean.getTarget_url(), bean.getTitle(), ArticleDetail.TYPE_COMMEMORATE, NumberParser.parseInt(bean.getUser_id(), 0), bean.getColleted(), NumberParser.parseInt(bean.getNeed_share(), 0));
        bundle.putParcelable(WebArticleDetailActivity.Companion.getArticleKey(), detail);
        PageNavigator.startActivity(this, MyMemorialBookActivity.class, bundle, -1);
    }

    @Override
    public void showUnreadMsg(UnReadMsg msg) {
        // A null message or a count of "0" hides the badge; any other count shows it.
        if (msg != null) {
            if (!msg.getCount().equals("0")) {
                updateRedPoint(true, msg.getCount());
            } else {
                updateRedPoint(false, "0");
            }
        } else {
            updateRedPoint(false, "0");
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout2) {
        // Reloads site data with showLoading false; the refresh header is closed by showHomeAll or
        // showError.
        refreshSiteData(false);
    }

    @Subscribe
    public void onEventForMarket(final HomeNewBean event) {
        // Any HomeNewBean posted on EventBus is opened as if tapped, and becomes pendingItem.
        openHomeItem(event);
    }

    @Subscribe
    public void onEventCompanyOrder(final EventBusItems.CompanyOrderEvent event) {
        // Fetches the nearby red packet and the red packet again after a company order event.
        RedPacketManager.createWithContext(getActivity()).fetchNearbyRedPacket();
        RedPacketManager.createWithContext(getActivity()).fetchAndCacheRedPacket();
    }

    @Subscribe
    public void onEventHouseInfoSet(EventBusItems.EventSetHouseInfo event) {
        if (items != null) {
            int i = items.indexOf(currentItem);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without an adapter, that is before any tabs arrived, the footer is closed at once.
        // Otherwise paging is handed to the current case or article child; other child types leave
        // the footer as it is.
        if (pagerAdapter == null) {
            this.refreshLayout.finishLoadMore();
            return;
        }
        Fragment nowFragment = pagerAdapter.getCurrentFragment();
        if (nowFragment != null) {
            if (nowFragment instanceof HomeCaseListFragment) {
                ((HomeCaseListFragment) nowFragment).loadData(false, false);
            } else if (nowFragment instanceof HomeArticleListFragment) {
                ((HomeArticleListFragment) nowFragment).loadData(false, false);
            }
        }
    }

    /**
     * 列表滑动时 需要同步设置refreshLayout的状态
     */
    public void setRefreshState(boolean loadingEnd, boolean canLoadMore, boolean canNoMore) {
        //检测isDetached生命周期结束
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Returns first when detached or the activity is finishing, so a late call from a child
        // list does not touch the refresh layout.
        refreshLayout.setLoadmoreFinished(canNoMore);
        refreshLayout.finishLoadMore(0, canNoMore, !loadingEnd);
        refreshLayout.setEnableLoadMore(canLoadMore);
    }

    /*AppBarLayout滚动监听*/
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 接近完全收起时把SlidingTabLayout移到外部容器，否则放回内部容器
        boolean isWellPosition = Math.abs(appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)) < 5;
        // Near-collapse test: with a scroll range of 600, offset −597 gives |600 − 597| = 3 < 5
        // and moves the strip outside, while −590 gives 10 and keeps it inside.
        if (isWellPosition) {
            // The child-count check moves the strip only when crossing the threshold, not on every
            // callback; both containers are emptied first because a view can have one parent and
            // addView throws IllegalStateException if it is still attached.
            if (tabContainerOutside.getChildCount() == 0) {
                tabContainerInside.removeAllViews();
                tabContainerOutside.removeAllViews();
                tabContainerOutside.addView(slidingTabLayout);
            }
        } else {
            if (tabContainerInside.getChildCount() == 0) {
                tabContainerInside.removeAllViews();
                tabContainerOutside.removeAllViews();
                tabContainerInside.addView(slidingTabLayout);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    /**
     * Creates each banner page view for ConvenientBanner; the creator in showHomeAll returns a new
     * holder per page.
     */
    class BannerImageHolder implements Holder<HomeNewBean> {
        private ImageView bannerImage;
        private int imageWidth = screenWidth;
        /**
         * Sizes come from screenWidth when the holder is built: 150/640 of the width, for example
         * 253 px on a 1080 px screen.
         */
        private int imageHeight = (int) (150d * screenWidth / 640d);

        @Override
        public View createView(Context context) {
            bannerImage = new ImageView(context);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return bannerImage;
        }

        @Override
        public void updateView(Context context, int position, HomeNewBean data) {
            // A blank URL leaves the page view untouched; drawable-prefixed URLs, such as the one
            // set in buildHomeItems, load without corner or border options.
            if (StringUtils3.isNullOrBlank(data.getUrl())) {
                return;
            }
            //为三张默认的图片处理
            if (data.getUrl().startsWith("drawable")) {
                GlideUtils.loadImage(bannerImage, HomeMainFragment.this, data.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.fragment_home_adv).build());
            } else if (position == 0) {
                // Positions 0 to 2 each get their own placeholder; later positions share the
                // generic one.
                GlideUtils.loadImage(bannerImage, HomeMainFragment.this, data.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_ad_1).setCornerRadius(imageWidth).setBorderWidth(imageHeight).build());
            } else if (position == 1) {
                GlideUtils.loadImage(bannerImage, HomeMainFragment.this, data.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_ad_2).setCornerRadius(imageWidth).setBorderWidth(imageHeight).build());
            } else if (position == 2) {
                GlideUtils.loadImage(bannerImage, HomeMainFragment.this, data.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_home_ad_3).setCornerRadius(imageWidth).setBorderWidth(imageHeight).build());
            } else {
                GlideUtils.loadImage(bannerImage, HomeMainFragment.this, data.getUrl(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.fragment_home_adv).setCornerRadius(imageWidth).setBorderWidth(imageHeight).build());
            }
        }
    }
}
