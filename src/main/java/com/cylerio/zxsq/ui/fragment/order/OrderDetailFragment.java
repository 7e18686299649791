/*
 * Shows one order: the id and three flags come from the arguments, initExtras builds the presenter
 * and starts a load, and the presenter calls back showOrderDetail, which stores the bean, parses
 * its status into orderState and redraws each section. Handlers registered in initListeners read
 * orderDetail, orderState and subStatusCode at tap time to pick the page and extras to open, and
 * many stop with a toast when isOrderStateAllowed rejects the state. The order reloads when the
 * fragment is unhidden or a started page returns RESULT_OK. Adviser tips wait in alertInfo until
 * the fragment is visible and are cleared once shown.
 */
package com.cylerio.zxsq.ui.fragment.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.FuctionSelectBean;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.api.bean.order.OrderForemanBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.quotation.MaterialsQuotationActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationLibertyActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.budget.SolutionBudgetActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsSucessActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.PlanCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.engin.progress.EnginProgressActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderCancelReasonListActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderContractActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderTrackActivity;
import com.cylerio.zxsq.ui.activity.norder.WangWangActivity;
import com.cylerio.zxsq.ui.activity.npay.ApplyRefundActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.ui.activity.wallet.funddetail.FundDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FunctionSelectView;
import com.cylerio.zxsq.widget.WangWangView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.scrollview.ScrollviewImageStopRoll;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.ActivityStack;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.CityCache;
import unnamed.DateUtil;
import unnamed.DeviceInfoHelper;
import unnamed.EventReporter;
import unnamed.PageNavigator2;
import unnamed.FeedbackTypeAdapter;
import unnamed.ImageZoneDialog;
import unnamed.ItemClickListener;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.NumberParser;
import unnamed.OnTagClickListener;
import unnamed.OrderDetailContract;
import unnamed.OrderDetailPresenter;
import unnamed.OrderDetailView;
import unnamed.OrderForemanAdapter;
import unnamed.OrderRouter;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

/**
 * Serves as the view the OrderDetailPresenter reports to (showOrderDetail, showEmpty, showResult,
 * showFailure, finishView, showError) and as the click listener of the function grid, whose item
 * positions onItemClick maps back to the entries buildFunctionList adds.
 */
public class OrderDetailFragment extends BaseIdFragment implements OrderDetailView, FunctionSelectView.OnItemClickListener {

    // UI组件
    private CommonActionBar actionBar;
    private DataLoadingLayout dataLayout;
    private View errorView;

    // 状态和功能操作
    private FunctionSelectView functionSelectView;
    private FlowTagLayout flowTagLayout;
    private TextView cancelOrderButton;

    // 顾问小二
    private WangWangView wangWangView;

    // 页面状态控制
    private int orderState;
    /**
     * Label of the current action button: the first entry of status_name.sub passed through
     * AppUtils.getActionText, or empty. updateOperationText also empties it for several labels,
     * which hides the action row, and showOrderDetail only writes it to operationText when it is
     * non-empty.
     */
    private String subStatusText;
    /**
     * Raw first entry of status_name.sub, kept untranslated so handleOrderAction can switch on it.
     * It is only assigned when the sub list is non-empty, so an order without sub entries leaves
     * the previous code in place.
     */
    private String subStatusCode;

    /**
     * Latest order from the presenter. It is null until the first load returns, and
     * showOrderDetail assigns it before checking for null, so most handlers check it before use.
     */
    private NewOrderDetailBean orderDetail;

    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 显示返回按钮标记
     */
    private boolean isShowBackButton;
    /**
     * 是否从首页的窗口跳转而来(进行特殊处理)
     */
    private boolean fromHome = false;

    private boolean showMenu;

    /**
     * Created in initExtras; loadOrder, the complaint path, the delete dialog and the tips
     * callback all go through it, so none of them may run before initExtras.
     */
    private OrderDetailContract.Presenter orderPresenter;

    private TextView masterStatusText;
    private TextView traceText;
    private TextView addTimeTraceText;
    private TextView priceAndAreaText;
    private TextView evaluatePriceText;
    private TextView orderTimeText;
    private TextView marketPriceText;
    private TextView savePriceText;

    /**
     * Set by updateCancelButton: true for states 1 to 35, false above. The bottom button opens the
     * cancel dialog when true and submits a complaint when false; it starts true, so the cancel
     * path is taken before any state is known.
     */
    private boolean canCancel = true;
    /**
     * Shared by callEsq and callSupervision; each call builds a fresh dialog into this field, and
     * onDestroyView hides whichever one is current.
     */
    private MessageDialog callDialog;
    /**
     * Built by confirmDeleteOrder on first use and reused afterwards.
     */
    private MessageDialog deleteDialog;

    /**
     * Alert payload from the last loaded order. showAlertTips sets it back to null once the tip is
     * on screen, so each load shows its tip at most once even though onResume, onHiddenChanged and
     * showOrderDetail all ask for it.
     */
    private NewOrderDetailBean.AlertInfoBean alertInfo;
    /**
     * 提示标签
     */
    private String tipsType = "0";

    /**
     * Reads the arguments as soon as the fragment is created, so orderId and the flags are ready
     * before the view is built and the first load runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSubmitSuccess();
    }

    /**
     * Copies the four values newInstance stores, so the keys must stay in step with it. Defaults
     * apply when a key is absent: empty order id, back button shown, not from home, no menu.
     * getArguments() must be non-null, which newInstance ensures.
     */
    public void showSubmitSuccess() {
        orderId = getArguments().getString("orderid", "");
        isShowBackButton = getArguments().getBoolean("back", true);
        fromHome = getArguments().getBoolean("home", false);
        showMenu = getArguments().getBoolean("menu", false);
    }

    /**
     * Asks for the pending adviser tip each time the fragment resumes; showAlertTips itself drops
     * the request while the fragment is not visible or no tip is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        showAlertTips();
    }

    /**
     * Hides a call dialog left open so it is not left on screen after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (callDialog != null) callDialog.hide();
        super.onDestroyView();
    }

    /**
     * Packs the order id and the back, home and menu flags under the keys that showSubmitSuccess
     * reads back.
     */
    public static OrderDetailFragment newInstance(String orderId, boolean isShowBackButton, boolean fromHome, boolean showMenu) {
        Bundle bundle = new Bundle();
        bundle.putString("orderid", orderId);
        bundle.putBoolean("back", isShowBackButton);
        bundle.putBoolean("home", fromHome);
        bundle.putBoolean("menu", showMenu);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Sets up the action bar: a title, a right button that opens the order list and a second right
     * button that opens the diary page for the logged-in user's id.
     */
    @Override
    public void initViews() {
        actionBar = (CommonActionBar) findView(R.id.action_bar);
        actionBar.setActionBarTitle("订单详情");
        actionBar.setRightImgBtnWithListener(R.drawable.ic_nearby_b_foreman_list, new BaseClickListener(className, "goMyorderList") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(getActivity(), MyOrderActivity.class);
            }
        });
        actionBar.setRightImgBtnOneWithListener(R.drawable.icon_diary_camera_small, new BaseClickListener(className, "diary_click") {
            @Override
            public void handleClick(View v) {
                PageNavigator2.openDiaryDetailFragment(OrderDetailFragment.this, ZxsqApplication.getInstance().getUser().getUser_id());
            }
        });
        final ImageView diary_hint = (ImageView) findView(R.id.diary_hint);
        // One-time diary hint: the preference defaults to true and is set to false on the first
        // run, and the hint is shown for 2000 ms before being hidden; later creations hide it
        // straight away.
        if (AppPrefs.getInstance().getBoolean("order_diary_hint", true)) {
            AppPrefs.getInstance().putBoolean("order_diary_hint", false);
            diary_hint.setVisibility(View.VISIBLE);
            diary_hint.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diary_hint.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            diary_hint.setVisibility(View.GONE);
        }
    }


    /**
     * 支付标题
     */
    private TextView payTitleText;
    /**
     * 报价及加减单区
     */
    private LinearLayout reportLayout;
    private LinearLayout progressLayout;
    /**
     * 业主信息
     */
    private TextView ownerInfoText;
    private TextView addressText;
    private TextView orderNoText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView reservationTimeText;
    /**
     * 工长信息
     */
    private LinearListView foremanListView;
    private TextView foremanStatusText;
    private TextView callEsqText;
    private TextView callSupervisionText;
    /**
     * 工程监理
     */
    private TextView supervisionContentText;
    /**
     * 操作信息显示区
     */
    private View operationInfoView;
    /**
     * 金额信息
     */
    private TextView moneyText;
    /*
     *操作信息
     */
    private TextView operationText;
    /**
     * 立即预约按钮
     */
    private TextView appointmentButton;
    /**
     * 当前主材信息是否已经进行过提示
     */
    private boolean isDefaultTips;
    private FeedbackTypeAdapter feedbackTypeAdapter;
    /**
     * 工长列表适配器
     */
    private OrderForemanAdapter orderForemanAdapter;


    /**
     * Looks up every view the binders write to. The foreman adapter starts with no items and gets
     * them in showOrderDetail; the tag layout is put in no-check mode so tags are not checked and
     * taps are handled in onTagClick, and the adviser view is made visible here.
     */
    @Override
    public void initData() {
        masterStatusText = (TextView) findView(R.id.tv_master_status);
        cancelOrderButton = (TextView) findView(R.id.btn_cancel_order);
        traceText = (TextView) findView(R.id.tv_trace);
        addTimeTraceText = (TextView) findView(R.id.tv_add_time_trace);
        priceAndAreaText = (TextView) findView(R.id.tv_priceAndArea);
        evaluatePriceText = (TextView) findView(R.id.tv_report_money);
        marketPriceText = (TextView) findView(R.id.tv_market_price_title);
        savePriceText = (TextView) findView(R.id.tv_save_price);
        payTitleText = (TextView) findView(R.id.tv_price_title);
        orderTimeText = (TextView) findView(R.id.tv_order_time);
        reportLayout = (LinearLayout) findView(R.id.ll_report_layout);
        progressLayout = (LinearLayout) findView(R.id.ll_progress_layout);
        ownerInfoText = (TextView) findView(R.id.tv_user_info);
        addressText = (TextView) findView(R.id.tv_user_address);
        orderNoText = (TextView) findView(R.id.tv_order_no);
        reservationTimeText = (TextView) findView(R.id.tv_reservation_time);
        startTimeText = (TextView) findView(R.id.tv_start_time);
        endTimeText = (TextView) findView(R.id.tv_end_time);
        callEsqText = (TextView) findView(R.id.tv_call_esq);
        callSupervisionText = (TextView) findView(R.id.tv_call_supervision);

        foremanListView = (LinearListView) findView(R.id.my_lv);
        foremanStatusText = (TextView) findView(R.id.tv_foreman_status_txt);
        orderForemanAdapter = new OrderForemanAdapter(getActivity(), null);
        supervisionContentText = (TextView) findView(R.id.tv_construction_supervision_content);

        operationText = (TextView) findView(R.id.tv_operation);
        moneyText = (TextView) findView(R.id.tv_money);
        operationInfoView = findView(R.id.ll_operation_info);
        functionSelectView = (FunctionSelectView) findView(R.id.order_function_selectView);
        dataLayout = (DataLoadingLayout) findView(R.id.dataLayout);
        appointmentButton = (TextView) findView(R.id.btn_appointment);
        errorView = findView(R.id.include_error);
        flowTagLayout = (FlowTagLayout) findView(R.id.tflayout);
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        wangWangView = (WangWangView) findView(R.id.ww_strategy);
        wangWangView.setVisibility(View.VISIBLE);
    }

    /**
     * When the fragment is shown again it first retries a tip still pending from the previous
     * load, then reloads the order; showOrderDetail asks for the new order's tip when the reload
     * arrives.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            NewOrderDetailBean.AlertInfoBean alert_info = alertInfo;
            if (alert_info != null && alert_info.isShowAlert() && !StringUtils3.isEmpty(alertInfo.getTips_msg())) {
                showAlertTips();
            }
        }
        if (!hidden) {
            loadOrder();
        }
    }

    /**
     * Registers every click handler. Handlers read the fields at tap time, so they act on whatever
     * order was loaded last, not on the state at registration.
     */
    @Override
    public void initListeners() {
        functionSelectView.setItemOnClickListener(this);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Guards against positions beyond the adapter's count before casting the item to
                // FeedbackType.
                if (position < parent.getAdapter().getCount()) {
                    trackEvent("click_like");
                    FeedbackType feedbackType = (FeedbackType) parent.getAdapter().getItem(position);
                    //0 文章内链,1指南内链,2装修日记内链,其他为外链 默认0
                    if (StringUtils3.orDefault(feedbackType.getType(), "0").equals("0")) {
                        //如果有文章ID说明是文章跳转 否则自动截取跳转
                        boolean hasArticle = !StringUtils3.isEmpty(feedbackType.getArticle_id());
                        if (hasArticle) {
                            PageNavigator.openArticlePage(getActivity(), feedbackType.getArticle_id());
                        } else {
                            // No article id: builds an HTML page for the tag's URL. With no
                            // article id hasArticle is false, so needShare is 0 and the id is
                            // Integer.parseInt("-1") = -1, taken from orDefault's fallback.
                            ArticleDetail articleDetail = new ArticleDetail(0,
                                    feedbackType.getUrl(), "", ArticleDetail.TYPE_HTML, 0, hasArticle ? 1 : 0, false);
                            articleDetail.setNeedShare(hasArticle ? 1 : 0);
                            articleDetail.setId(Integer.parseInt(StringUtils3.orDefault(feedbackType.getArticle_id(), "-1")));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
                            PageNavigator.startActivity(OrderDetailFragment.this,
                                    WebArticleDetailActivity.class, bundle, false);
                        }
                    } else if (StringUtils3.orDefault(feedbackType.getType(), "0").equals("1")) {
                        // Type "1" opens the guide page, passing "2" as param_bible_id.
                        Bundle bundle = new Bundle();
                        bundle.putString("param_bible_id", "2");
                        PageNavigator.startActivity(getActivity(), DecorateStrategyActivity.class, bundle, false);
                    } else if (StringUtils3.orDefault(feedbackType.getType(), "0").equals("2")) {
                        PageNavigator2.openDiaryListFragment(OrderDetailFragment.this);
                    } else {
                        // Any other type opens the tag's URL in the web article page without an
                        // article id.
                        ArticleDetail articleDetail = new ArticleDetail(0,
                                feedbackType.getUrl(), "", ArticleDetail.TYPE_HTML, 0, 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
                        PageNavigator.startActivity(OrderDetailFragment.this, WebArticleDetailActivity.class, bundle, false);
                    }
                }
            }
        });
        ((View) traceText.getParent()).setOnClickListener(new BaseClickListener(className, "orderProgress") {
            @Override
            public void handleClick(View v) {
                // The whole row around traceText is clickable and opens the tracking page for the
                // loaded order; taps before the first load are ignored.
                if (orderDetail == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderDetail.getOrder_id());
                PageNavigator.startActivity(OrderDetailFragment.this, OrderTrackActivity.class, bundle, false);
            }
        });

        priceAndAreaText.setOnClickListener(new BaseClickListener(className, "budget") {
            @Override
            public void handleClick(View v) {
                // Blocked in states -12 and -13 with a toast; otherwise opens the product page for
                // the order's goods code, tagged with the order-detail source and the
                // APP_INDEX_NEW_HOUSE push extras.
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                if (orderDetail == null)
                    return;

                Bundle bundle = new Bundle();
                String goods_code = orderDetail.getGoods_code();
                bundle.putString("order_source_name", "APP_ORDER_DETAIL");
                bundle.putBoolean("is_from_order_detail", true);
                bundle.putString("product_goods_code", goods_code);

                DeviceInfoHelper.putPushOtherExtras(bundle, "APP_INDEX_NEW_HOUSE", "", "", "");
                PageNavigator.startActivity(OrderDetailFragment.this, NewProductDetailsAActivity.class,
                        bundle, false);
            }
        });
        // Both call buttons do nothing until an order is loaded; the dialogs they open are built
        // in callEsq and callSupervision.
        callEsqText.setOnClickListener(new BaseClickListener(className, "CallESQ") {
            @Override
            public void handleClick(View v) {
                if (orderDetail == null)
                    return;

                callEsq();
            }
        });
        callSupervisionText.setOnClickListener(new BaseClickListener(className, "CallSupervision") {
            @Override
            public void handleClick(View v) {
                if (orderDetail == null)
                    return;

                callSupervision();
            }
        });

        // Acts on canCancel from updateCancelButton. In the cancel branch the bundle is prepared
        // first and captured by the dialog: its first tap zone opens the cancel-reason list with
        // request code -1 and reports pushCancel, its second only reports noCancel and closes. The
        // complaint branch hands off to orderPresenter.submitComplaint.
        cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 取消
                if (canCancel) {
                    trackEvent("cancelOrder");
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderDetail.getOrder_id());
                    bundle.putBoolean("order_isHome", true);
                    final ImageZoneDialog imageZoneDialog = new ImageZoneDialog(getActivity(), 802, 827);
                    imageZoneDialog.setImageResource(R.drawable.cancle_order_img);
                    imageZoneDialog.show();
                    VdsAgent.showDialog((Dialog) imageZoneDialog);

                    imageZoneDialog.setOnZoneClickListener(new ImageZoneDialog.ZoneClickListener() {
                        @Override
                        public void onFirstZoneClick() {
                            imageZoneDialog.dismiss();
                            PageNavigator.startActivity(OrderDetailFragment.this, NewOrderCancelReasonListActivity.class
                                    , bundle, -1);
                            EventReporter.getInstance().reportEvent(className, "pushCancel");
                        }

                        @Override
                        public void onSecondZoneClick() {
                            EventReporter.getInstance().reportEvent(className, "noCancel");
                            imageZoneDialog.dismiss();
                        }
                    });

                } else { // 投诉
                    trackEvent("complaintOrder");
                    orderPresenter.submitComplaint();
                }
            }
        });
        // Runs the action named by subStatusCode, the same dispatcher a foreman row with change
        // status "3" uses.
        operationText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                handleOrderAction(subStatusCode);
            }
        });
        // Starts a new booking independent of the loaded order, tagged with the APP_ORDER_DETAIL
        // source.
        appointmentButton.setOnClickListener(new BaseClickListener(className, "quickAppointment") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("order_source_name", "APP_ORDER_DETAIL");
                DeviceInfoHelper.putPushOtherExtras(bundle, "APP_ORDER_DETAIL", "", "", "");
                PageNavigator.startOrderBooking(getActivity(), bundle, false);
            }
        });

        // Adviser view callbacks: the bubble opens the chat page for the order, closing the tip
        // shows the hint again while the parsed status is below 6, and the look-more link follows
        // tipsType, which showAlertTips copies from the alert when the tip appears.
        wangWangView.setOnWangWangClickListener(new WangWangView.WangWangClickListener() {
            @Override
            public void onWangWangClick(View view) {
                EventReporter.getInstance().reportEvent(className, "hzWangClick");
                if (orderDetail == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderDetail.getOrder_id());
                PageNavigator.startActivity(OrderDetailFragment.this, WangWangActivity.class, bundle, false);
            }

            @Override
            public void onTipsShown() {

            }

            @Override
            public void onTipsDismissed() {
                EventReporter.getInstance().reportEvent(className, "tipsCloseClick");
                // Worked case: status "3" parses to 3, so the hint returns; status "6" or higher
                // leaves it closed.
                if (NumberParser.parseInt(orderDetail.getStatus(), 0) < 6) {
                    wangWangView.showHint();
                }
            }

            @Override
            public void onLookMoreClick() {
                EventReporter.getInstance().reportEvent(className, "tipsClick");
                switch (tipsType) {
                    case "1":
                        PageNavigator2.openKeepAccounts(className, getActivity());
                        break;
                    case "2":
                        PageNavigator2.openReleaseDiaryFromFragment(className, OrderDetailFragment.this);
                        break;
                    case "3":
                        if (orderDetail != null && !StringUtils3.isEmpty(orderDetail.getOrder_id())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderDetail.getOrder_id());
                            PageNavigator.startActivity(getActivity(), OrderLotteryActivity.class, bundle, false);
                        }
                        break;
                    default:
                        // Default: follows the alert's tips_url only when it contains http: or
                        // https:. With an article id it opens the article page; otherwise it
                        // builds a web page for the URL with id -1 and needShare 0, started with
                        // request code -1.
                        String tips_url = orderDetail.getAlert_info().getTips_url();
                        if (!StringUtils3.isEmpty(tips_url) && (tips_url.contains("http:") || tips_url.contains("https:"))) {
                            boolean hasArticle = !StringUtils3.isEmpty(orderDetail.getAlert_info().getArticle_id());
                            if (hasArticle) {
                                PageNavigator.openArticlePage(getActivity(), orderDetail.getAlert_info().getArticle_id());
                            } else {
                                ArticleDetail articleDetail = new ArticleDetail(0,
                                        tips_url, "", ArticleDetail.TYPE_HTML, 0, hasArticle ? 1 : 0, false);
                                articleDetail.setNeedShare(hasArticle ? 1 : 0);
                                articleDetail.setId(Integer.parseInt(StringUtils3.orDefault(orderDetail.getAlert_info().getArticle_id(), "-1")));
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
                                PageNavigator.startActivity(OrderDetailFragment.this, WebArticleDetailActivity.class, bundle, -1);
                            }
                        }
                        break;
                }
            }
        });


        // Foreman row callbacks. ACTION_CALL dials the row's mobile with the row's order id and
        // "0"; ACTION_AVATAR opens the foreman profile when the row has a foreman id; ACTION_ITEM
        // switches on the row's change_status, where "0" and any unlisted value do nothing.
        orderForemanAdapter.setItemListener(new ItemClickListener<OrderForemanBean>() {
            @Override
            public void onItemClick(View view, OrderForemanBean data, int position, int action) {
                if (data == null)
                    return;

                if (action == OrderForemanAdapter.ACTION_CALL) {
                    trackEvent("CallForeman");
                    // 联系工长
                    PageNavigator.callForeman(getActivity(), data.getMobile(), data.getOrder_id(), String.valueOf("0"));
                } else if (action == OrderForemanAdapter.ACTION_ITEM) {

                    switch (StringUtils3.orDefault(data.getChange_status(), "0")) {
                        case "3":
                            handleOrderAction(subStatusCode);
                            break;
                        // Shows the row's own quotation: new-style quotes go to
                        // QuotationLibertyActivity with the parent and row order ids, older ones
                        // to QuotationActivity with the same pair as order_id and child_order_id.
                        case "2":
                            trackEvent("checkQuotation");
                            if (data != null && data.isNewQuote()) {
                                QuotationLibertyActivity.start(getActivity(), orderDetail.getOrder_id(), data.getOrder_id(), false);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderDetail.getOrder_id());
                            bundle.putString("child_order_id", data.getOrder_id());
                            PageNavigator.startActivity(OrderDetailFragment.this, QuotationActivity.class, bundle, false);
                            break;
                        // Reviews this foreman; goComment then takes the row's order id and
                        // foreman id instead of the order's.
                        case "1":
                            goComment(data.getOrder_id(), data.getForeman_id());
                            break;
                        case "0":
                            break;
                    }
                } else if (action == OrderForemanAdapter.ACTION_AVATAR) {
                    if (!StringUtils3.isEmpty(data.getForeman_id())) {
                        trackEvent("foremanDetail");
                        PageNavigator.openForemanDetail(
                                getActivity(), data.getForeman_id(), "is_from_order_detail");
                    }
                }
            }
        });
    }

    /**
     * Dispatches an action code from status_name.sub. The shared bundle carries order_id, node_id
     * and stage_id only when non-empty, and stage as the raw status string; the cases that launch
     * through OrderRouter, CommonPayActivity or goCostModify ignore it. Unlisted codes do nothing,
     * and an empty code or unloaded order returns at once.
     */
    private void handleOrderAction(String code) {
        if (orderDetail == null || StringUtils3.isEmpty(code))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderDetail.getOrder_id());
        if (!StringUtils3.isEmpty(orderDetail.getNode_id())) {
            bundle.putString("node_id", orderDetail.getNode_id());
        }
        if (orderDetail.getStatus_name() != null &&
                orderDetail.getStatus_name().getNode() != null &&
                !StringUtils3.isEmpty(orderDetail.getStatus_name().getNode().getStage_id()))
            bundle.putString("stage_id", orderDetail.getStatus_name().getNode().getStage_id());

        bundle.putString("stage", orderDetail.getStatus());
        switch (code) {
            case "activity9":
                trackEvent("activity9");
                OrderRouter.openDepositPaymentV2(getActivity(), orderDetail.getOrder_id(), false);
                break;
            case "work_schedule":
                Logger.logError("查看排期");
                trackEvent("CheckSchedule");
                bundle.putString("order_id", orderDetail.getOrder_id());
                PageNavigator.startActivity(this, PlanCheckActivity.class, bundle, false);
                break;
            case "reportInfo":
                trackEvent("checkQuotation");
                // New-style quotes open QuotationLibertyActivity with the fragment's orderId as
                // both the parent and child id; others use the shared bundle.
                if (orderDetail != null && orderDetail.isNewQuote()) {
                    QuotationLibertyActivity.start(getActivity(), orderId, orderId, false);
                    return;
                }
                PageNavigator.startActivity(this, QuotationActivity.class, bundle, false);
                break;
            case "cost_view":
                trackEvent("checkAdd");
                goCostModify();
                break;
            case "depositPay":
            // Both codes go to the common payment page with the order's finance id and type 0.
            case "pay":
                //订金未支付 直接去支付
                CommonPayActivity.launch(getActivity(), orderDetail.getFinance_id(), 0, orderDetail.getOrder_id(), null);
                break;
            case "withdrawDeposit":
                trackEvent("Refund");
                Logger.logError("申请退款");
                PageNavigator.startActivity(OrderDetailFragment.this, ApplyRefundActivity.class, bundle, false);
                break;
            case "acceptance":
                trackEvent("checkAccept");
                // The work-stage switch in OrderRouter chooses between the two acceptance pages;
                // both receive the shared bundle with request code -1.
                if (OrderRouter.isWorkStageEnabled()) {
                    PageNavigator.startActivity(OrderDetailFragment.this, ProjectCheckActivity.class, bundle, -1);
                } else {
                    PageNavigator.startActivity(this, NewCheckInfoActivity.class, bundle, -1);
                }
                break;
            case "cost_pay":
                trackEvent("addAndRefund");
                Logger.logError("进入加减单页面");
                // The add/subtract pay and refund codes are both refused in states -12 and -13 and
                // otherwise open FeeModifyActivity, the pay code with request code -1 and the
                // refund code with the false flag.
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                PageNavigator.startActivity(OrderDetailFragment.this, FeeModifyActivity.class, bundle, -1);
                break;
            case "cost_refund":
                trackEvent("addAndRefund");
                Logger.logError("增减项退款");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                PageNavigator.startActivity(OrderDetailFragment.this, FeeModifyActivity.class, bundle, false);
                break;
            case "comment":
                goComment(null, null);
                break;
            case "del":
                trackEvent("deleteOrder");
                confirmDeleteOrder();
                break;
        }
    }

    /**
     * Opens the review page for the whole order (both arguments null) or one foreman row. Order
     * case: order_id is the order's, foreman_id is added only if the order has one, node_id is the
     * order's if non-empty, and is_measure is set when status is "8" or the node id is empty or
     * "0". Row case: order_id and foreman_id are the row's, node_id becomes "0" when the order has
     * a node id, and is_measure is set whenever the row's foreman id is non-empty.
     */
    private void goComment(String readyeedOrderId, String foremanId) {
        trackEvent("goComment");
        Bundle bundle = new Bundle();
        bundle.putString("order_id", StringUtils3.isEmpty(readyeedOrderId) ? orderDetail.getOrder_id() : readyeedOrderId);
        bundle.putString("order_state", orderDetail.getStatus());
        if (readyeedOrderId != null || orderDetail.getForeman_id() != null) {
            bundle.putString("foreman_id", StringUtils3.isEmpty(foremanId) ? orderDetail.getForeman_id() : foremanId);
        }
        if (!StringUtils3.isEmpty(orderDetail.getNode_id())) {
            bundle.putString("node_id", StringUtils3.isEmpty(foremanId) ? orderDetail.getNode_id() : "0");
        }
        if (orderDetail.getStatus_name() != null &&
                orderDetail.getStatus_name().getNode() != null &&
                !StringUtils3.isEmpty(orderDetail.getStatus_name().getNode().getStage_id()))
            bundle.putString("stage_id", orderDetail.getStatus_name().getNode().getStage_id());

        bundle.putString("stage", orderDetail.getStatus());

        if (!StringUtils3.isEmpty(foremanId)
                || orderDetail.getStatus().equals("8")
                || StringUtils3.isEmpty(orderDetail.getNode_id())
                || orderDetail.getNode_id().equals("0")) {
            bundle.putBoolean("is_measure", true);
        }
        PageNavigator.startActivity(this, NewEvaluationActivity.class, bundle, -1);
    }

    /**
     * Maps function grid positions to pages. Positions 0 to 5 are refused with a toast in states
     * -12 and -13 (for position 3 only on the branch that opens the page); 6 opens the H5
     * add/subtract page without that check; 7 exists only when buildFunctionList added the
     * material item.
     */
    @Override
    public void onItemClick(int position) {
        if (orderDetail == null)
            return;

        final String order_id = orderDetail.getOrder_id();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        switch (position) {
            case 0://装修记账
                trackEvent("keepAccounts");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                PageNavigator2.openKeepAccounts(className, getActivity());
                break;
            case 1://工序验收
                trackEvent("processCheck");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                PageNavigator.startActivity(OrderDetailFragment.this, MainCheckActivity.class, bundle, 100, false);

                break;
            case 2://施工工期
                trackEvent("mainMaterial");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                bundle.putString("order_id", orderDetail.getOrder_id());
                PageNavigator.startActivity(OrderDetailFragment.this, PlanCheckActivity.class, bundle, false);
                break;
            case 3://付款记录
                // Position 3 toggles the grid's last row first; the fund detail page opens only if
                // content is shown after the toggle, otherwise the tap only reports showall.
                functionSelectView.toggleLastRow(position);
                if (functionSelectView.isContentShown()) {
                    if (!isOrderStateAllowed(orderState)) {
                        showToast("售后处理中，暂不可操作。");
                        return;
                    }
                    trackEvent("payHistory");
                    PageNavigator.startActivity(OrderDetailFragment.this, FundDetailActivity.class, false);
                } else {
                    trackEvent("showall");
                }
                break;
            case 4://合同信息
                trackEvent("elecContract");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                bundle.putBoolean("order_contract_model", false);
                bundle.putString("param_orderdetail_type", orderDetail.getDecorate_type());
                PageNavigator.startActivity(this, OrderContractActivity.class, bundle, false);
                break;
            case 5://质保单
                trackEvent("qualityAndGuarantee");
                if (!isOrderStateAllowed(orderState)) {
                    showToast("售后处理中，暂不可操作。");
                    return;
                }
                // 跳转到H5的质保单
                if (!StringUtils3.isEmpty(orderDetail.getOrder_id())) {
                    // H5 pages are built from the configured H5 host plus a path and the order id,
                    // and open only when the order id is non-empty.
                    PageNavigator.openWebPage(OrderDetailFragment.this,
                            AppContext.getInstance().getHostConfig().getH5Host() + "/warranty.html?order_id=" + orderDetail.getOrder_id(), "", "质保单",
                            "false", "true", "false", "", false);
                }
                break;
            case 6://我要加减单
                trackEvent("addAndSubList");
                if (!StringUtils3.isEmpty(orderDetail.getOrder_id())) {
                    PageNavigator.openWebPage(OrderDetailFragment.this,
                            AppContext.getInstance().getHostConfig().getH5Host() + "/addorder/index?orderid=" + orderDetail.getOrder_id(), "", "我要加减单",
                            "false", "false", "false", "0", false);
                }
                break;
            case 7:
                if (orderDetail != null) {
                    // 记录主材包已访问，功能列表不再显示红点
                    AppPrefs.getInstance().putBoolean("orderDetail" + orderDetail.getOrder_id(), true);
                    // Checked in this order: is_buy_material "0" or material_is_pay "2" opens the
                    // material list; material_is_pay "1" opens payment type 4 for the order;
                    // material_is_pay "0" opens the materials quotation; anything else shows a
                    // toast. In each case the item's red badge is hidden afterwards.
                    if ("0".equals(orderDetail.getIs_buy_material())
                            || "2".equals(orderDetail.getMaterial_is_pay())) {
                        goMaterialDetail();
                    } else if ("1".equals(orderDetail.getMaterial_is_pay())) {
                        trackPageEvent("goMaterialOffer");
                        CommonPayActivity.launch(getActivity(), order_id, 4, order_id, null);
                    } else if ("0".equals(orderDetail.getMaterial_is_pay())) {
                        trackPageEvent("goMaterialPay");
                        PageNavigator.startActivity(OrderDetailFragment.this,
                                MaterialsQuotationActivity.class, bundle, false);
                    } else {
                        showToast("暂无相关信息");
                    }
                } else {
                    goMaterialDetail();
                }
                functionSelectView.hideRedBadge(position);
                break;
            default:
                break;
        }
    }

    //跳转物料清单页面
    private void goMaterialDetail() {
        // Needs a loaded order; the URL is the H5 host plus the package material path and order
        // id, and the extra flag key is set to true for the web page.
        trackPageEvent("goMaterialDetail");
        ArticleDetail articleDetail = new ArticleDetail(0,
                AppContext.getInstance().getHostConfig().getH5Host() + "/packagematerial/index.html?order_id=" + orderDetail.getOrder_id(), "", ArticleDetail.TYPE_HTML, 0, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getExtraFlagKey(), true);
        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
        PageNavigator.startActivity(OrderDetailFragment.this, WebArticleDetailActivity.class, bundle, false);
    }


    /**
     * 联系客服
     */
    private void callEsq() {
        // Does nothing when the city service number is empty; the dial button reads the number
        // again at tap time.
        String mobile = CityCache.getServiceTel();
        if (StringUtils3.isEmpty(mobile)) return;
        callDialog = new MessageDialog(getActivity());
        callDialog.setMessage("拨打示例客服电话，咨询更多装修细节");
        callDialog.setPositiveButton("拨打", new BaseClickListener(className, "callPhone") {
            @Override
            public void handleClick(View v) {
                AppUtils.dialPhone(getActivity(), CityCache.getServiceTel());
                callDialog.hide();
            }
        });
        callDialog.setNegativeButton("取消", new BaseClickListener(className, "cancel") {
            @Override
            public void handleClick(View v) {
                callDialog.hide();
            }
        });
        callDialog.show();
    }

    /**
     * 联系工程监理
     */
    private void callSupervision() {
        // Shows the dialog only when the city service number is non-empty; the dial button then
        // calls the order's observe_mobile.
        String mobile = CityCache.getServiceTel();
        if (StringUtils3.isEmpty(mobile)) return;
        callDialog = new MessageDialog(getActivity());
        callDialog.setMessage("是否要拨打监理电话？");
        callDialog.setPositiveButton("拨打", new BaseClickListener(className, "callSupervisionPhone") {
            @Override
            public void handleClick(View v) {
                AppUtils.dialPhone(getActivity(), orderDetail.getObserve_mobile());
                callDialog.hide();
            }
        });
        callDialog.setNegativeButton("取消", new BaseClickListener(className, "cancelSupervision") {
            @Override
            public void handleClick(View v) {
                callDialog.hide();
            }
        });
        callDialog.show();
    }

    /**
     * 确认删除订单
     */
    private void confirmDeleteOrder() {
        // Built once: on first use it also requires a non-empty city service number, and later
        // calls reuse the same dialog. Confirming hides it and asks the presenter to delete the
        // order.
        if (deleteDialog == null) {
            String mobile = CityCache.getServiceTel();
            if (StringUtils3.isEmpty(mobile)) return;
            deleteDialog = new MessageDialog(getActivity());
            deleteDialog.setMessage(getString(R.string.txt_warm_del_order));
            deleteDialog.setPositiveButton(getString(R.string.ensure), new BaseClickListener(className, "callPhone") {
                @Override
                public void handleClick(View v) {
                    deleteDialog.hide();
                    orderPresenter.deleteOrder();
                }
            });
            deleteDialog.setNegativeButton(getString(R.string.txt_cancel), new BaseClickListener(className, "cancel") {
                @Override
                public void handleClick(View v) {
                    deleteDialog.hide();
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void initExtras() {
        // hasData always returns true, so the loading layout treats every load as having content.
        // Errors reach showEmpty instead.
        LoadingController controller = new LoadingController(dataLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        // loadOrder depends on orderPresenter, so it runs only after the presenter exists; later
        // loads come from onHiddenChanged and onActivityResult.
        orderPresenter = new OrderDetailPresenter(className, controller, this);
        loadOrder();
    }

    /**
     * The insertion order of these items sets the positions that onItemClick switches on.
     * Keep both in step when adding, removing or reordering items.
     */
    private void buildFunctionList() {
        List<FuctionSelectBean> list = new ArrayList<>();
        list.add(buildFunctionBean(
                R.drawable.book_keeping, "装修记账", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_solution_check, "工序验收", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_solution_main_period, "施工工期", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_solution_pay_record, "付款记录", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_solution_elec_contract, "合同信息", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_quality_and_guarantee, "质保单", false, false));
        list.add(buildFunctionBean(
                R.drawable.ic_solution_budget, "我要加减单", false, false));
        // The material item is added only when show_material is "1", which makes it position 7.
        // Its red dot shows until the per-order preference "orderDetail" plus the order id is set,
        // which onItemClick does on the first tap.
        if (orderDetail != null && "1".equals(orderDetail.getShow_material())) {
            boolean isOrderDetail = AppPrefs.getInstance().getBoolean("orderDetail" + orderDetail.getOrder_id(), false);
            list.add(buildFunctionBean(
                    R.drawable.ic_solution_main_material, "主材包", false, !isOrderDetail));
        }
        functionSelectView.setItems(list, true);
    }

    /**
     * Packs icon, label, drag flag and red-dot flag into a bean for the grid; every current caller
     * passes false for drag.
     */
    private FuctionSelectBean buildFunctionBean(int id, String name,
                                                boolean isDrag, boolean isShowRed) {
        FuctionSelectBean fuctionSelectBean = new FuctionSelectBean();
        fuctionSelectBean.setImgId(id);
        fuctionSelectBean.setName(name);
        fuctionSelectBean.setDrag(isDrag);
        fuctionSelectBean.setDrag(isDrag);
        fuctionSelectBean.setShowRed(isShowRed);
        return fuctionSelectBean;
    }

    /**
     * Requests the order only for a logged-in user; otherwise it shows the error overlay and makes
     * no request.
     */
    public void loadOrder() {
        needRefresh = false;
        if (ZxsqApplication.getInstance().isLogged()) {
            orderPresenter.loadOrderDetail(orderId);
        } else {
            if (errorView != null)
                errorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs orderState already set. buildFunctionList fills the grid before updateButtonVisibility
     * decides its visibility, and updateOperationText runs after updateButtonVisibility, so its
     * choice for operationInfoView is the one that sticks. It also computes subStatusText, which
     * showOrderDetail writes to the button afterwards.
     */
    private void bindOrderDetail() {
        setupBackButton();
        updateCancelButton();
        updatePackageText();
        fillReportAndCost();
        updateConstructionView();
        fillProgress();
        buildFunctionList();
        updateButtonVisibility();
        updateOperationText();
        showDiaryAlert();
        showLikeTags(orderDetail);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    private void showDiaryAlert() {
        // Treats a missing flag as "1"; only "0" stores share_diary and opens diary_alert_url,
        // which openWebPage skips when empty.
        if (StringUtils3.orDefault(orderDetail.getIs_diary_alert(), "1").equals("0")) {
            AppPrefs.getInstance().putBoolean("share_diary", true);
            openWebPage(orderDetail.getDiary_alert_url(), "");
        }
    }

    private void setupBackButton() {
        // Adds the back button only when the flag is set; the button goes back only when the host
        // is NewOrderDetailActivity.
        if (isShowBackButton) {
            actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                    new BaseClickListener(className, "goBack") {
                        @Override
                        public void handleClick(View v) {
                            if (getActivity() instanceof NewOrderDetailActivity) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
        }
    }

    private void updateCancelButton() {
        // Worked cases: state 20 shows "取消" and cancels; state 36 shows "投诉" and complains; state
        // 0 or any negative state, including -12 and -13, hides the button.
        if (orderState > 0) {
            cancelOrderButton.setVisibility(View.VISIBLE);
            canCancel = (orderState > 0 && orderState <= 35);
            ViewStyleUtils.bindText(cancelOrderButton, canCancel ? "取消" : "投诉");
        } else {
            cancelOrderButton.setVisibility(View.GONE);
        }
    }

    private void fillReportAndCost() {
        // Parse failures and other exceptions are caught and printed, leaving whatever rows were
        // added before the failure. The report amount is used only when StringUtils3.isNumeric
        // accepts it, so any other value counts as 0.
        try {
            float report = 0;
            float cost = 0;
            if (!StringUtils3.isEmpty(orderDetail.getReport_money()) && StringUtils3.isNumeric(orderDetail.getReport_money())) {
                report = Float.parseFloat(orderDetail.getReport_money());
            }
            if (!StringUtils3.isEmpty(orderDetail.getCost_amount())) {
                cost = Float.parseFloat(orderDetail.getCost_amount());
            }
            reportLayout.removeAllViews();
            // The section and its divider are hidden only when there is no positive report amount
            // and no cost change. A negative cost alone still counts as content, because the row
            // below is added for any non-zero cost.
            if (report <= 0 && cost == 0) {
                reportLayout.setVisibility(View.GONE);
                findView(R.id.view_add_line).setVisibility(View.GONE);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
                findView(R.id.view_add_line).setVisibility(View.VISIBLE);
            }

            if (report > 0) {

                // Prefixes the foreman's name when present, so a name N gives "工长N装修报价"; tapping
                // the row opens the quotation through goQuotation.
                String title = "";
                if (!StringUtils3.isEmpty(orderDetail.getForeman_name())) {
                    title = "工长" + orderDetail.getForeman_name();
                }

                final View view = createPriceView(title + "装修报价", "¥" + AppUtils.fenToYuanTwoDecimal(
                        orderDetail.getReport_money(), "0.00"));
                reportLayout.addView(view);
                view.setOnClickListener(new BaseClickListener(className, "goQuotation") {
                    @Override
                    public void handleClick(View v) {
                        goQuotation();
                    }
                });
            }
            if (cost > 0 || cost < 0) {
                View view;
                if (cost > 0) {
                    view = createPriceView("加减单",
                            "¥" + AppUtils.fenToYuanTwoDecimal(orderDetail.getCost_amount(), "0.00"));
                } else {
                    // Negative cost: every '-' is stripped from the formatted amount and "-¥" is
                    // prefixed, so the sign appears once, before the currency symbol. Both cost
                    // rows open the add/subtract page through goCostModify.
                    String fenToYuanTwoDecimal = AppUtils.fenToYuanTwoDecimal(orderDetail.getCost_amount(), "0.00");
                    fenToYuanTwoDecimal = fenToYuanTwoDecimal.replaceAll("-", "");
                    view = createPriceView("加减单", "-¥" + fenToYuanTwoDecimal);
                }
                reportLayout.addView(view);
                view.setOnClickListener(new BaseClickListener(className, "goAdd") {
                    @Override
                    public void handleClick(View v) {
                        goCostModify();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillProgress() {
        // A non-numeric count makes Integer.parseInt throw before removeAllViews, so the section
        // keeps its previous rows and visibility while the exception is printed.
        try {
            int num = 0;
            int count = 0;
            if (!StringUtils3.isEmpty(orderDetail.getSuccessNum())) {
                num = Integer.parseInt(orderDetail.getSuccessNum());
            }
            if (!StringUtils3.isEmpty(orderDetail.getAllNum())) {
                count = Integer.parseInt(orderDetail.getAllNum());
            }
            progressLayout.removeAllViews();
            if (count <= 0) {
                progressLayout.setVisibility(View.GONE);
            } else {
                // Hidden when the total is 0 or less; decorate_type "2" also needs at least one
                // finished item, while other types show it for any positive total.
                if ("2".equals(orderDetail.getDecorate_type())) {
                    if (num <= 0) {
                        progressLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }


            if (!StringUtils3.isEmpty(orderDetail.getForeman_txt()) && count > 0) {
                View view;
                // Worked case: success 3, total 10 and decorate_type "1" give "工长已完成 3/10" with 3
                // in red through the font tag; other types give "已完成3项". The row only appears with
                // a non-empty foreman_txt and opens the progress page.
                if ("1".equals(orderDetail.getDecorate_type())) {
                    view = createReportView(orderDetail.getForeman_txt(),
                            "工长已完成 <font color='#ff4646'>" + num + "</font>/" + orderDetail.getAllNum());
                } else {
                    view = createReportView(orderDetail.getForeman_txt(), "已完成" + num + "项");
                }
                progressLayout.addView(view);
                view.setOnClickListener(new BaseClickListener(className, "goProgress") {
                    @Override
                    public void handleClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderDetail.getOrder_id());
                        PageNavigator.startActivity(OrderDetailFragment.this, EnginProgressActivity.class, bundle, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openWebPage(String url, String title) {
        // Ignores an empty URL; otherwise opens it as an HTML article with the given title.
        if (!StringUtils3.isEmpty(url)) {
            ArticleDetail articleDetail = new ArticleDetail(0,
                    url, title, ArticleDetail.TYPE_HTML, 0, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
            PageNavigator.startActivity(this, WebArticleDetailActivity.class, bundle, false);
        }
    }

    private void goQuotation() {
        // New-style quotes open QuotationLibertyActivity with the order and child order ids. Older
        // ones open the budget page with the order id, the order id of the row matching the
        // order's foreman (falling back to the order id through orDefault), the node id and the
        // numeric state.
        if (orderDetail != null && orderDetail.isNewQuote()) {
            QuotationLibertyActivity.start(getActivity(), orderDetail.getOrder_id(), orderDetail.getChild_order_id(), true);
            return;
        }
        Bundle bundle = new Bundle();

        bundle.putString("order_id", orderDetail.getOrder_id());
        bundle.putSerializable("order", StringUtils3.orDefault(findForemanOrderId(), orderDetail.getOrder_id()));
        bundle.putString("node_id", orderDetail.getNode_id());
        bundle.putInt("order_state", orderState);

        PageNavigator.startActivity(OrderDetailFragment.this,
                SolutionBudgetActivity.class, bundle, false);
    }

    /**
     * 获取订单所属工长对应的订单ID
     */
    private String findForemanOrderId() {
        // Returns the order id of the first foreman row whose foreman_id equals the order's, or ""
        // when no order is loaded, the list is null or empty, or nothing matches. Example: order
        // foreman F2 and rows (F1, A), (F2, B) return B.
        if (orderDetail == null) return "";
        List<OrderForemanBean> order_foreman = orderDetail.getOrder_foreman();
        String order_id = "";
        if (order_foreman != null && order_foreman.size() > 0) {
            for (OrderForemanBean bean : order_foreman) {
                if (StringUtils3.orDefault(bean.getForeman_id(), "").equals(
                        StringUtils3.orDefault(orderDetail.getForeman_id(), ""))) {
                    order_id = bean.getOrder_id();
                    break;
                }
            }
        }
        return order_id;
    }

    private void goCostModify() {
        // Refused in states -12 and -13 with a toast; otherwise opens the add/subtract page with
        // the order and node ids, started from the activity rather than from this fragment.
        if (!isOrderStateAllowed(orderState)) {
            showToast("售后处理中，暂不可操作。");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderDetail.getOrder_id());
        bundle.putString("node_id", orderDetail.getNode_id());
        PageNavigator.startActivity(getActivity(), FeeModifyActivity.class, bundle, false);
    }

    private View createReportView(String name, String progress) {
        // Both row builders render the value through Html.fromHtml, so font tags such as the red
        // count in the progress text take effect; they differ only in the layout they inflate.
        View view = View.inflate(getActivity(), R.layout.report_money_layout, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView reportView = (TextView) view.findViewById(R.id.tv_report_money);
        nameView.setText(name);
        reportView.setText(Html.fromHtml(progress));
        return view;
    }

    private View createPriceView(String name, String price) {
        View view = View.inflate(getActivity(), R.layout.price_layout, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView reportView = (TextView) view.findViewById(R.id.tv_report_money);
        nameView.setText(name);
        reportView.setText(Html.fromHtml(price));
        return view;
    }

    /**
     * 配置按钮显示
     */
    private void updateButtonVisibility() {
        // The supervision call button and its divider appear only when the order has both an
        // observer id and an observer name.
        String type = orderDetail.getType();
        if (StringUtils3.isEmpty(orderDetail.getObserve_id())
                || StringUtils3.isEmpty(orderDetail.getObserve_name())) {
            callSupervisionText.setVisibility(View.GONE);
            findView(R.id.line_foreman2).setVisibility(View.GONE);
        } else {
            callSupervisionText.setVisibility(View.VISIBLE);
            findView(R.id.line_foreman2).setVisibility(View.VISIBLE);
        }

        // First matching branch wins. Worked cases: type "1" with state 3 hides times and grid but
        // leaves the action row; another type with state 3, or state 0, also hides the action row;
        // 7 hides all; 34 and up, -12 and -13 show all; 23 hides grid and action row only; other
        // positive states hide all; other negatives hide grid and action row. updateOperationText
        // and updateTimeViews run later and override the action row and the time views.
        if ("1".equals(type) && orderState < 6) {
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            functionSelectView.setVisibility(View.GONE);
        } else if (orderState >= 0 && orderState <= 6) {
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            operationInfoView.setVisibility(View.GONE);
            functionSelectView.setVisibility(View.GONE);
        } else if (orderState > 6 && orderState < 8) {
            operationInfoView.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            functionSelectView.setVisibility(View.GONE);
        } else if (orderState >= 34 || orderState == -12 || orderState == -13) {
            operationInfoView.setVisibility(View.VISIBLE);
            functionSelectView.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
        } else if (orderState == 23) {
            functionSelectView.setVisibility(View.GONE);
            operationInfoView.setVisibility(View.GONE);
        } else if (orderState > 0) {
            operationInfoView.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            functionSelectView.setVisibility(View.GONE);
        } else {
            functionSelectView.setVisibility(View.GONE);
            operationInfoView.setVisibility(View.GONE);
        }
    }

    private void updateOperationText() {
        // Worked case: sub ["pay"] sets subStatusCode to "pay" and subStatusText to
        // AppUtils.getActionText("pay"). The listed labels are blanked, and "去点评" only when
        // node_id is "0", so those states show no action row.
        if (orderDetail.getStatus_name() != null && orderDetail.getStatus_name().getSub() != null && orderDetail.getStatus_name().getSub().size() > 0) {
            subStatusText = orderDetail.getStatus_name().getSub().get(0);//当前操作文案，
            subStatusCode = orderDetail.getStatus_name().getSub().get(0);
            if (!StringUtils3.isEmpty(subStatusText)) subStatusText = AppUtils.getActionText(subStatusText);
            else subStatusText = "";
        } else subStatusText = "";
        if (!StringUtils3.isEmpty(subStatusText) &&
                (subStatusText.equals("查看工长")
                        || subStatusText.equals("联系工长")
                        || subStatusText.equals("已评论")
                        || subStatusText.equals("订金支付")
                        || ("0".equals(orderDetail.getNode_id()) && subStatusText.equals("去点评"))
                        || subStatusText.equals("查看报价")
                        || subStatusText.equals("已支付"))) {
            subStatusText = "";
        }

        operationInfoView.setVisibility(StringUtils3.isEmpty(subStatusText) ? View.GONE : View.VISIBLE);
        // Without show_txt the money column gets weight 0 and the action text weight 16, taking
        // the whole row; with it they split 11 to 5.
        if (StringUtils3.isEmpty(orderDetail.getShow_txt())) {
            setViewWeight((ViewGroup) moneyText.getParent(), 0, Gravity.CENTER);
            setViewWeight(operationText, 16, Gravity.CENTER);
        } else {
            setViewWeight((ViewGroup) moneyText.getParent(), 11, Gravity.CENTER);
            setViewWeight(operationText, 5, Gravity.CENTER);
        }
    }

    private void updateConstructionView() {
        // The foreman title shows only with a non-empty foreman list. The construction block hides
        // when there is no positive total and no observer name; for decorate_type "2" it also
        // hides with no finished item and no observer. The supervision line follows the observer
        // name alone.
        int count = 0;
        int num = 0;
        if (!StringUtils3.isEmpty(orderDetail.getAllNum())) {
            count = Integer.parseInt(orderDetail.getAllNum());
        }
        if (!StringUtils3.isEmpty(orderDetail.getSuccessNum())) {
            num = Integer.parseInt(orderDetail.getSuccessNum());
        }
        if (orderDetail.getOrder_foreman() == null
                || orderDetail.getOrder_foreman().size() == 0) {
            findView(R.id.ll_title).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_title).setVisibility(View.VISIBLE);
        }
        if (count <= 0 && StringUtils3.isEmpty(orderDetail.getObserve_name())) {
            findView(R.id.include_construction_view).setVisibility(View.GONE);
        } else {
            if ("2".equals(orderDetail.getDecorate_type())) {
                if (num <= 0 && StringUtils3.isEmpty(orderDetail.getObserve_name())) {
                    findView(R.id.include_construction_view).setVisibility(View.GONE);
                } else {
                    findView(R.id.include_construction_view).setVisibility(View.VISIBLE);
                }
            } else {
                findView(R.id.include_construction_view).setVisibility(View.VISIBLE);
            }
        }
        if (StringUtils3.isEmpty(orderDetail.getObserve_name())) {
            supervisionContentText.setVisibility(View.GONE);
        } else {
            supervisionContentText.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimeViews() {
        // Runs after bindOrderDetail, so it decides the start and end dates. Above 35 they show
        // with the node name when their time is non-empty and not "0"; a non-empty cause adds
        // "（已延期）" to the end text and fills the reservation line. Worked case: state 34 is shown
        // by updateButtonVisibility but hidden here because it is not above 35.
        if (orderState > 35) {
            if (!StringUtils3.isEmpty(orderDetail.getStart_work_time())
                    && !orderDetail.getStart_work_time().equals("0")
                    && !StringUtils3.isEmpty(orderDetail.getNode_name())) {
                startTimeText.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(startTimeText, orderDetail.getNode_name() + "开始日期：" + DateUtil.formatTimestamp(orderDetail.getStart_work_time(), "yyyy-MM-dd"));
            } else {
                startTimeText.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(orderDetail.getEnd_work_time())
                    && !orderDetail.getEnd_work_time().equals("0")
                    && !StringUtils3.isEmpty(orderDetail.getNode_name())) {
                endTimeText.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(endTimeText,
                        orderDetail.getNode_name() + "预计验收日期：" + DateUtil.formatTimestamp(orderDetail.getEnd_work_time(), "yyyy-MM-dd")
                                + (StringUtils3.isEmpty(orderDetail.getCause()) ? "" : "（已延期）")
                );
            } else {
                endTimeText.setVisibility(View.GONE);
            }
            if (StringUtils3.isEmpty(orderDetail.getCause())) {
                reservationTimeText.setVisibility(View.GONE);
            } else {
                reservationTimeText.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(reservationTimeText, "延期原因：" + orderDetail.getCause());
            }
        } else {
            endTimeText.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            // At 35 and below, type "1" shows the predicted handover time and other types the
            // measuring time, each hidden when empty or "0".
            if (orderDetail.getType().equals("1")) {
                reservationTimeText.setVisibility(StringUtils3.isEmpty(orderDetail.getPredict_house_time())
                        || orderDetail.getPredict_house_time().equals("0") ? View.GONE : View.VISIBLE);
                ViewStyleUtils.setTextOrFallback(reservationTimeText, "交房时间：" + DateUtil.formatTimestamp(orderDetail.getPredict_house_time(), null), "0");
            } else {
                reservationTimeText.setVisibility(StringUtils3.isEmpty(orderDetail.getMeasuring_time())
                        || orderDetail.getMeasuring_time().equals("0") ? View.GONE : View.VISIBLE);
                ViewStyleUtils.setTextOrFallback(reservationTimeText, "预约量房时间：" + DateUtil.formatTimestamp(orderDetail.getMeasuring_time(), null), "0");
            }
        }
    }

    private void setViewWeight(View view, int weight, int gravity) {
        // Assumes the view's layout params are LinearLayout params; when none are set it creates
        // zero-width, match-parent params before applying weight and gravity.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams = layoutParams == null ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT) : layoutParams;
        layoutParams.weight = weight;
        layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any page returning RESULT_OK reloads the order, whatever the request code; this path
        // calls the presenter directly rather than through loadOrder.
        if (resultCode == Activity.RESULT_OK) {
            if (orderPresenter != null) {
                orderPresenter.loadOrderDetail(orderId);
            }
        }
    }

    public void trackEvent(String viewId) {
        // Reports an event under this fragment's class name.
        EventReporter.getInstance().reportEvent(className, viewId);
    }

    @Override
    public void showOrderDetail(NewOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
        // The field is overwritten even with null, and drawing stops there.
        if (orderDetail == null)
            return;

        // Skips drawing when the host activity is gone or no longer on the app's activity stack.
        if (getActivity() == null || !ActivityStack.getInstance().containsActivity(getActivity())) {
            return;
        }
        if (!StringUtils3.isEmpty(orderDetail.getActivity_text())) {
            // A non-empty activity_text is copied into the app-wide promo label.
            AppConstants.promoLabel = orderDetail.getActivity_text();
        }
        // Status is parsed with 0 passed as the fallback before bindOrderDetail, which depends on
        // orderState.
        this.orderState = NumberParser.parseInt(orderDetail.getStatus(), 0);
        bindOrderDetail();
        if (orderDetail.getStatus_name() != null) {
            ViewStyleUtils.bindText(masterStatusText, orderDetail.getStatus_name().getMaster());
        }
        ViewStyleUtils.setTextOrFallback(traceText, orderDetail.getTrace(), "暂无跟踪信息");
        ViewStyleUtils.bindText(addTimeTraceText, DateUtil.formatTimestamp(orderDetail.getAdd_time_trace(), null));

        ViewStyleUtils.bindText(payTitleText, StringUtils3.orDefault(orderDetail.getPay_title(), ""));
        ViewStyleUtils.bindText(evaluatePriceText, StringUtils3.orDefault(orderDetail.getEvaluate_price(), "¥0"));
        ViewStyleUtils.bindText(marketPriceText, "市场价：¥" + StringUtils3.orDefault(orderDetail.getMarket_price(), "0"));
        marketPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ViewStyleUtils.bindText(savePriceText, "已省：¥" + StringUtils3.orDefault(orderDetail.getSave_price(), "0"));
        // Market and saved prices show together only when the market price parses above 0 and the
        // evaluated price is non-empty and not "0"; the evaluated-price row itself follows only
        // the second test. Worked case: market "0" with evaluated "100" hides both prices but
        // keeps the evaluated row.
        if (StringUtils3.isEmpty(orderDetail.getMarket_price())
                || Float.parseFloat(orderDetail.getMarket_price()) <= 0
                || StringUtils3.isEmpty(orderDetail.getEvaluate_price())
                || orderDetail.getEvaluate_price().equals("0")) {
            marketPriceText.setVisibility(View.GONE);
            savePriceText.setVisibility(View.GONE);
        } else {
            marketPriceText.setVisibility(View.VISIBLE);
            savePriceText.setVisibility(View.VISIBLE);
        }
        if (StringUtils3.isEmpty(orderDetail.getEvaluate_price())
                || orderDetail.getEvaluate_price().equals("0")) {
            ((View) evaluatePriceText.getParent()).setVisibility(View.GONE);
        } else {
            ((View) evaluatePriceText.getParent()).setVisibility(View.VISIBLE);
        }
        ViewStyleUtils.bindText(orderTimeText, "下单时间：" + DateUtil.formatTimestamp(orderDetail.getAdd_time(), null));

        ViewStyleUtils.bindText(ownerInfoText, "业主：" + StringUtils3.orDefault(orderDetail.getName(), "")
                + "   " + StringUtils3.orDefault(orderDetail.getMobile(), ""));
        ViewStyleUtils.bindText(addressText, "地址：" + StringUtils3.orDefault(orderDetail.getHouse_address(), ""));
        ViewStyleUtils.bindText(orderNoText, "订单号：" + orderDetail.getOrder_no());

        updateTimeViews();
        ViewStyleUtils.bindText(foremanStatusText, orderDetail.getForeman_status_txt());
        // Items are replaced and the padding reset only for a non-empty list; the adapter is
        // attached on every load.
        if (orderDetail.getOrder_foreman() != null && orderDetail.getOrder_foreman().size() > 0) {
            foremanListView.setPadding(0, foremanListView.getPaddingTop(), 0, foremanListView.getPaddingBottom());
            orderForemanAdapter.replaceItems(orderDetail.getOrder_foreman());
        }
        foremanListView.setAdapter(orderForemanAdapter);

        ViewStyleUtils.bindText(supervisionContentText, "工程监理" + orderDetail.getObserve_name() + "全程负责工地质量监督");


        // Without show_money_payment the money text is plain show_txt; otherwise showMoneyPayment
        // styles both parts.
        if (StringUtils3.isEmpty(orderDetail.getShow_money_payment())) {
            ViewStyleUtils.bindText(moneyText, orderDetail.getShow_txt());

        } else {
            showMoneyPayment(orderDetail);

        }

        // The action text is written only when subStatusText survived the filtering in
        // updateOperationText.
        if (!StringUtils3.isEmpty(subStatusText) && orderDetail.getStatus_name() != null && orderDetail.getStatus_name().getSub() != null && orderDetail.getStatus_name().getSub().size() > 0)
            ViewStyleUtils.bindText(operationText, subStatusText); //当前操作文案，

        alertInfo = orderDetail.getAlert_info();

        ScrollviewImageStopRoll scrollView = (ScrollviewImageStopRoll) findView(R.id.sv_strategy);
        scrollView.scrollTo(0, 0);
        // After resetting the scroll to the top, the material tip is scrolled into view only when
        // show_material is "1", material_is_pay is not "2", tips text exists and isDefaultTips is
        // false.
        if (!isDefaultTips && "1".equals(orderDetail.getShow_material())
                && !"2".equals(orderDetail.getMaterial_is_pay())
                && !StringUtils3.isEmpty(orderDetail.getMaterial_tips_text())) {
            scrollToMaterialTips(scrollView, orderDetail.getMaterial_tips_text());
        }

        // Called last so the new alertInfo is in place.
        showAlertTips();
    }

    /**
     * 滚动到主材包tips，并显示提示tips
     */
    private void scrollToMaterialTips(final ScrollviewImageStopRoll scrollView, final String tips) {
        // Only while the grid is visible; the work is posted so heights are measured. Target is
        // the grid's Y minus a quarter of the scroll view height less the grid height. Worked
        // case: scroll view 1600 and grid 400 give 1200, so it scrolls to the grid's Y minus 300,
        // and the tip shows when scrolling stops with isTop true.
        if (functionSelectView.getVisibility() == View.VISIBLE) {
            functionSelectView.post(new Runnable() {
                @Override
                public void run() {
                    final float holeScreen = scrollView.getHeight() - functionSelectView.getHeight();

                    scrollView.setScrollViewListener(new ScrollviewImageStopRoll.OnScrollStopListener() {
                        @Override
                        public void onScrollStop(boolean isTop) {
                            if (isTop && functionSelectView != null) {
                                functionSelectView.showTip(tips, scrollView);
                            }
                        }
                    });
                    scrollView.smoothScrollTo(0, (int) (functionSelectView.getY() - holeScreen * 0.25f));
                }
            });
        }
    }


    private void updatePackageText() {
        // New-style quotes hide the package line. Otherwise the text is the package name and a
        // newline, then partial_decoration_txt or a price and area line. From the first newline to
        // the end gets size 14 and color 999999; without a newline the whole text does. Worked
        // case: no package name gives "单价：…元/㎡  面积：…㎡" wholly in that style.
        if (orderDetail.isNewQuote()) {
            priceAndAreaText.setVisibility(View.GONE);
        } else {
            priceAndAreaText.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer("");
            if (!StringUtils3.isEmpty(orderDetail.getPackage_name())) {
                sb.append(StringUtils3.orDefault(orderDetail.getPackage_name(), "") + "\n");

            }
            if (!StringUtils3.isEmpty(orderDetail.getPartial_decoration_txt())) {
                sb.append(orderDetail.getPartial_decoration_txt());
            } else {
                if (!StringUtils3.isEmpty(orderDetail.getPackage_goods_price())) {
                    sb.append("单价：" + StringUtils3.orDefault(AppUtils.fenToTwoDecimalUp(orderDetail.getPackage_goods_price(), "0"), "0") + "元/㎡");
                }
                sb.append("  面积：" + StringUtils3.orDefault(AppUtils.trimTrailingZeros(orderDetail.getHouse_area()), "0") + "㎡");
            }
            SpannableString builder = new SpannableString(sb.toString());
            int start = sb.indexOf("\n");
            int stop = sb.length();
            if (start >= 0) {
                ViewStyleUtils.applySpan(builder, 14, R.color.color_999999, start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ViewStyleUtils.applySpan(builder, 14, R.color.color_999999, 0, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ViewStyleUtils.setSafeText(priceAndAreaText, builder);
        }
    }

    private void showMoneyPayment(NewOrderDetailBean bean) {
        String[] moneys = null;
        // Splits on an ASCII or full-width colon. Worked case: "Deposit:500" with show_txt T gives
        // "Deposit：500", a newline, then " T"; the first line is red, size 18, with 500 bold, and
        // from the newline on is grey, size 12. Without a colon the text is the payment, a newline
        // and show_txt with no bold part; pieces after the second are dropped, so "a:b:c" keeps a
        // and b.
        if (!StringUtils3.isEmpty(bean.getShow_money_payment())) moneys = bean.getShow_money_payment().split("[:：]");
        String[] tips;
        if (moneys != null && moneys.length > 1) {
            tips = new String[]{moneys[0] + "：", moneys[1], "\n ", bean.getShow_txt()};

        } else {
            tips = new String[]{bean.getShow_money_payment(), "\n", bean.getShow_txt()};
        }

        StringBuffer stringBuffer = new StringBuffer("");
        for (String tip : tips) {
            stringBuffer.append(tip);
        }

        SpannableString span = new SpannableString(stringBuffer);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5e5e)), 0, stringBuffer.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (moneys != null && moneys.length > 1) {
            span.setSpan(new StyleSpan(Typeface.BOLD), stringBuffer.indexOf(moneys[1]), stringBuffer.indexOf(moneys[1]) + moneys[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // 加粗
        }
        span.setSpan(new AbsoluteSizeSpan(18, true), 0, stringBuffer.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), stringBuffer.indexOf("\n"), stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), stringBuffer.indexOf("\n"), stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        moneyText.setText(span);


    }

    /**
     * 展示你可能喜欢
     */
    private void showLikeTags(NewOrderDetailBean detail) {
        // Acts only while the tag layout itself is visible. A non-empty you_like list shows the
        // tag container and gets a new adapter of FeedbackType items copied field by field; an
        // empty or null list hides the container.
        if (flowTagLayout.getVisibility() == View.VISIBLE) {
            if (detail.getYou_like() != null && detail.getYou_like().size() > 0) {
                getParentOf(flowTagLayout).setVisibility(View.VISIBLE);
                List<FeedbackType> feedbackTypes = new ArrayList<>();
                for (NewOrderDetailBean.YouLikeBean youLike : detail.getYou_like()) {
                    FeedbackType feedbackType = new FeedbackType();
                    feedbackType.setName(youLike.getTxt());
                    feedbackType.setUrl(youLike.getUrl());
                    feedbackType.setType(youLike.getType());
                    feedbackType.setArticle_id(youLike.getArticle_id());
                    feedbackTypes.add(feedbackType);
                }
                feedbackTypeAdapter = new FeedbackTypeAdapter(getActivity(), feedbackTypes, 1);
                flowTagLayout.setAdapter(feedbackTypeAdapter);
                feedbackTypeAdapter.notifyDataSetChanged();
            } else {
                getParentOf(flowTagLayout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示顾问小二提示
     */
    private void showAlertTips() {
        // Needs a visible fragment, an alert flagged to show, non-empty text and an activity on
        // the stack. The 200 ms delayed task re-checks the view, alert, order and activity, then
        // shows the tip, stores tipsType, has the presenter save a note with the order id and
        // alert_num, and clears alertInfo. When two requests are queued for one load, the second
        // finds alertInfo null and does nothing.
        if (!isVisible()) {
            return;
        }
        if (alertInfo != null && alertInfo.isShowAlert()) {
            if (!StringUtils3.isEmpty(alertInfo.getTips_msg()) && ActivityStack.getInstance().containsActivity(getActivity()))
                wangWangView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wangWangView != null && alertInfo != null && !(orderDetail == null) && getActivity() != null &&
                                !getActivity().isFinishing()) {
                            wangWangView.showTips(alertInfo.getTips_msg(), alertInfo.getTips_button(), isShowBackButton);
                            tipsType = alertInfo.getTips_type();
                            orderPresenter.saveNote(orderDetail.getOrder_id(), orderDetail.getAlert_num());
                            alertInfo = null;
                        }
                    }
                }, 200);
        }
    }


    @Override
    public void showEmpty() {
        if (errorView != null)
            errorView.setVisibility(View.VISIBLE);
        if (isShowBackButton) {
            actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                    new BaseClickListener(className, "goBack") {
                        @Override
                        public void handleClick(View v) {
                            if (getActivity() instanceof NewOrderDetailActivity) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
        }
    }


    @Override
    public void showResult(String orderId, String disputeNodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("dispute_node_id", disputeNodeId);
        bundle.putString("order_id", orderId);
        PageNavigator.startActivity(this, ComplaintsListActivity.class, bundle, -1);
    }

    @Override
    public void showFailure(String question, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("complaints_question_name", question);
        bundle.putString("complaints_reason_name", reason);
        PageNavigator.startActivity(this, ComplaintsSucessActivity.class, bundle, -1);
    }

    @Override
    public void finishView() {
        if (getActivity() == null)
            return;

        BroadcastHelper.sendBroadcast(getActivity(), "action_order_refresh");
        BroadcastHelper.sendBroadcast(getActivity(), "action_refresh_order_detail");

        if (!fromHome) {
            getActivity().finish();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    private View getParentOf(View view) {
        return (View) view.getParent();
    }

    private boolean isOrderStateAllowed(int orderState) {
        // Rejects only -12 and -13; in these states the guarded actions show the 售后处理中 toast
        // instead of opening a page.
        return orderState != -12 && orderState != -13;
    }

    private boolean needRefresh = false;

}
