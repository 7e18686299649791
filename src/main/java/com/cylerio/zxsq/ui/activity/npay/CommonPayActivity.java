/*
 * Shows a payment page for one order stage and takes the payment through Yeepay in a web page,
 * WeChat or Alipay, with optional wallet balance and red-packet coupons. initListener builds a
 * PayPresenter over this activity and asks it for the page data, and the PayView methods further
 * down fill the views as results come back. recalculatePayAmounts and rebuildFeeDetails keep the
 * fen amounts and the fee list in step whenever the wallet or coupon choice changes. startPay
 * sends the chosen split to the presenter, and showPayParams launches the selected channel. Each
 * channel's outcome, whether an activity result, an EventBus BaseResp or an Alipay handler
 * message, ends in a delayed order query through queryOrderRunnable, and showPayResult then routes
 * by paySystemType while failures open NewOrderPayFailureActivity.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.order.pay.FeePlusAdd;
import com.cylerio.api.bean.order.pay.PayResult;
import com.cylerio.api.bean.pay.CommonPayInfo;
import com.cylerio.api.bean.pay.CommonPayParams;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.norder.CuponDetail;
import com.cylerio.zxsq.http.bean.quotation.HongbaoIsNext;
import com.cylerio.zxsq.ui.activity.advertise.WebActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.StatusView;
import unnamed.PayPresenter;
import unnamed.PayView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.OrderRouter;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.PayTipsDialog;
import unnamed.MessageDialog2;
import unnamed.LoadingDialog;
import unnamed.SplitPayDialog;
import pub.devrel.easypermissions.PermissionRequest;
import unnamed.AppConfig;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.AppConfigUtil;
import unnamed.PayTypeConverter;
import unnamed.BaseClickListener;

/**
 * 通用支付页面
 */
public class CommonPayActivity extends CopyOfBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PayView, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra keys written by launch and launchForResult and read by parseIntent; the first
     * three must be present or the page closes, and the amount key is only written when a
     * non-empty amount is given.
     */
    private static final String EXTRA_PAY_DATA_ID = "pay_data_id";
    private static final String EXTRA_PAY_SYSTEM_TYPE = "pay_system_type";
    private static final String EXTRA_ORDER_PAY_ID = "order_pay_id";
    private static final String EXTRA_PAY_AMOUNT = "pay_amount";

    /**
     * Registered in onCreate through LocalBroadcastManager and unregistered in onDestroy, so it
     * only receives broadcasts sent inside this app process while the page exists.
     */
    private MyBroadcastReceiver refreshReceiver;
    private DataLoadingLayout loadingLayout;

    /**
     * 支付数据ID
     */
    private String payDataId;
    /**
     * 支付页面归属
     */
    private int paySystemType;
    /**
     * 支付流水ID
     */
    private String orderPayId;

    /**
     * 支付页面信息
     */
    private CommonPayInfo payInfo;

    /**
     * 支付ID
     */
    private String payId;
    /**
     * 支付加载对话框
     */
    private LoadingDialog payLoadingDialog;
    /**
     * 支付相关业务类
     */
    private StatusView statusView;
    /**
     * 点击防连击防止对话框重复显示
     */
    private boolean isRequesting;
    /**
     * 支付成功弹窗
     */
    private MessageDialog2 resultDialog;
    /**
     * Kept as a field so that showServiceFeeDialog can dismiss a dialog that is still showing
     * before it opens a new one.
     */
    private PayTipsDialog serviceFeeDialog;
    /**
     * 需支付金额（元）
     */
    private TextView needPayView;
    /**
     * 费用详情
     */
    private LinearLayout feeDetailContainer;
    /**
     * 钱包显示item
     */
    private LinearLayout walletLayout;
    /**
     * 钱包余额（元）
     */
    private TextView walletMoneyView;
    /**
     * 支付按钮
     */
    private TextView payButton;
    /**
     * 警告提示
     */
    private TextView warnView;
    /**
     * 支付状态
     */
    private TextView payStateView;
    /**
     * 剩余支付时间
     */
    private TextView timeTipsView;
    /**
     * 是否使用钱包金钱
     */
    private CheckBox useWalletCheckBox;
    /**
     * 优惠券显示item
     */
    private RelativeLayout couponLayout;
    /**
     * 可用红包张数
     */
    private TextView canUseCouponView;
    /**
     * 抵用红包金额
     */
    private TextView discountTotalView;
    /**
     * 钱包分割线
     */
    private View walletLine;
    /**
     * 在线支付列表
     */
    private LinearLayout payWayLayout;
    /**
     * 支付方式组
     */
    private RadioGroup payWayGroup;
    /**
     * 微信支付
     */
    private RelativeLayout weixinPayLayout;
    /**
     * 阿里支付
     */
    private RelativeLayout alipayLayout;
    /**
     * 易宝支付
     */
    private RelativeLayout yeePayLayout;
    /**
     * 底部支付布局
     */
    private RelativeLayout payButtonLayout;
    /**
     * 防止交易限额支付部分金额的Html显示
     */
    private TextView splitTipsView;
    /**
     * Rebuilt on each showSplitPayDialog call; it is held in a field only so the click handlers
     * can read its input and onDestroy can dismiss it if it is still showing.
     */
    private SplitPayDialog splitPayDialog;

    /**
     * 本次支付金额（分）
     */
    private String thisPayMoney = "0";
    /**
     * 已使用钱包余额（分）
     */
    private String walletUsedMoney = "0";
    /**
     * 已使用优惠券抵用金额（分）
     */
    private String couponMoney = "0";
    /**
     * 已选择的红包Id，逗号拼接
     */
    private String couponIds = "0";
    /**
     * 当前可用红包
     */
    private List<Coupon> couponList = new ArrayList<>();

    /**
     * 支付金额
     */
    private String payAmount = "";
    /**
     * One of "wechatpay", "malipay_new_user" or "yeePay", set by the radio group listener in
     * initData; startPay sends it to the presenter, and showPayParams compares against the same
     * strings to pick the channel, so the three literals must stay identical in all places.
     */
    private String payType = "yeePay";

    /**
     * Bound to the bottom pay layout in initData; the split-pay dialog calls startPay directly
     * instead, so both routes share the isRequesting guard inside startPay.
     */
    private BaseClickListener payClickListener = new BaseClickListener(pageName, "go_pay") {
        @Override
        public void handleClick(View view) {
            startPay();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventWXPayResult receive the WeChat BaseResp; onDestroy
        // unregisters it, and the two calls must stay paired or a destroyed activity would keep
        // receiving events.
        EventBus.getDefault().register(this);
        registerRefreshReceiver();

    }

    /**
     * Handles the local "action_payinfo_refresh" broadcast: it shows the loading state, asks the
     * presenter for the page data again and drops the wallet, coupon and online amounts and the
     * selected coupons. The reset is needed because the old choices were computed against the
     * previous payInfo and would otherwise be sent with the next startPay.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils3.isEmpty(intent.getAction())) {
                if (intent.getAction().equals("action_payinfo_refresh")) {
                    loadingLayout.showLoading();
                    statusView.showTitledMessage(payDataId, PayTypeConverter.toPayType(paySystemType));
                    walletUsedMoney = "0";
                    couponMoney = "0";
                    thisPayMoney = "0";
                    couponList = new ArrayList<>();
                    couponIds = "";
                }
            }
        }
    }


    /**
     *
     * @param activity 当前页面
     * @param payDataId 详情id
     * @param paySystemType app页面id
     * @param orderPayId 订单付款
     * @param payAmount 需要支付的金额
     */
    public static void launch(Activity activity, String payDataId, int paySystemType, String orderPayId, String payAmount) {
        // Packs the three required extras, plus the amount when it is not empty; when the amount
        // is left out, payAmount keeps its "" default and the abandon-red-packet text shows no
        // number.
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PAY_DATA_ID, payDataId);
        extras.putInt(EXTRA_PAY_SYSTEM_TYPE, paySystemType);
        extras.putString(EXTRA_ORDER_PAY_ID, orderPayId);
        if (!StringUtils3.isEmpty(payAmount)) {
            extras.putString(EXTRA_PAY_AMOUNT, payAmount);
        }
        PageNavigator.startActivity(activity, CommonPayActivity.class, extras, false);
    }

    /**
     * Same extras as launch, but started with a request code, so the caller receives the RESULT_OK
     * that showPayResult sets for paySystemType 2 and 3 before finishing.
     */
    public static void launchForResult(Activity activity, String payDataId, int paySystemType,
                                       String orderPayId, String payAmount, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PAY_DATA_ID, payDataId);
        extras.putInt(EXTRA_PAY_SYSTEM_TYPE, paySystemType);
        extras.putString(EXTRA_ORDER_PAY_ID, orderPayId);
        if (!StringUtils3.isEmpty(payAmount)) {
            extras.putString(EXTRA_PAY_AMOUNT, payAmount);
        }
        PageNavigator.startActivity(activity, CommonPayActivity.class, extras, requestCode);
    }

    @Override
    public void parseIntent(Intent intent) {
        // All three required extras must exist together; if any one is missing, a toast is shown
        // and the page finishes, so later code can rely on payDataId, paySystemType and orderPayId
        // having been read.
        super.parseIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_PAY_DATA_ID) && intent.hasExtra(EXTRA_PAY_SYSTEM_TYPE)
                && intent.hasExtra(EXTRA_ORDER_PAY_ID)) {
            payDataId = intent.getStringExtra(EXTRA_PAY_DATA_ID);
            // The default 0 is never used here because hasExtra has already been checked; a caller
            // that passes 0 still gets the generic back-press text and a 0 type code.
            paySystemType = intent.getIntExtra(EXTRA_PAY_SYSTEM_TYPE, 0);
            orderPayId = intent.getStringExtra(EXTRA_ORDER_PAY_ID);
            if (intent.hasExtra(EXTRA_PAY_AMOUNT)) {
                payAmount = intent.getStringExtra(EXTRA_PAY_AMOUNT);
            }
        } else {
            ToastUtils.showCenterToast(this, "支付相关信息不存在");
            finish();
        }

    }

    /**
     * The filter has only the refresh action, which matches the single action that
     * MyBroadcastReceiver checks.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        refreshReceiver = new MyBroadcastReceiver();
        filter.addAction("action_payinfo_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pay;
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.activity_pay_common_action_bar);
        actionBar.setActionBarTitle("在线支付");
        // The toolbar back button and the hardware back key both go through handleBackPressed, so
        // leaving the page always asks for confirmation.
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View view) {
                handleBackPressed();
            }
        });
    }

    /**
     * Picks the leave-confirmation text by paySystemType: 4 gets the main-material delay warning,
     * 2 and 3 get the give-up-red-packet dialog that shows payAmount, and every other value gets
     * the construction-delay warning. The page closes only from the dialog's confirming button.
     */
    public void handleBackPressed() {
        if(paySystemType == 4) {
            showConfirmDialog("放弃主材支付，有可能对您的装修造成延期哦");
        } else if (paySystemType == 2 || paySystemType == 3) {
            showAbandonRedPacketDialog();
        } else {
            showConfirmDialog("如果不及时付款，会造成施工工地自动延期" +
                    "您确定现在不支付吗？");
        }
    }

    private void showAbandonRedPacketDialog() {
        MessageDialog2 dialog = new MessageDialog2(this);
        // payAmount is the raw string from the launcher, so it appears here exactly as the caller
        // formatted it.
        dialog.setMessage("确定放弃" + payAmount + "元红包吗？");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setNegativeButton("我再想想", new BaseClickListener(pageName, "activeNo") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new BaseClickListener(pageName, "activeYes") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                CommonPayActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 状态提示弹窗
     */
    private void showConfirmDialog(String tipText) {
        MessageDialog2 dialog = MessageDialog2.create(this);
        dialog.setMessage(tipText);
        dialog.setPositiveButton("下次支付", new BaseClickListener(pageName, "positive") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                CommonPayActivity.this.finish();
            }
        });
        dialog.setNegativeButton("点错，继续支付", new BaseClickListener(pageName, "negative") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        // Made non-cancelable so the user cannot dismiss it while a payment request or order query
        // is running; showPayParams, showOrderId, showError and showPayResult each dismiss it.
        payLoadingDialog = new LoadingDialog(this);
        payLoadingDialog.setCancelable(false);

        loadingLayout = (DataLoadingLayout) findViewById(R.id.status_layout);

        needPayView = (TextView) findViewById(R.id.tv_need_pay_money);
        feeDetailContainer = (LinearLayout) findViewById(R.id.ll_fee_detail_container);
        walletLayout = (LinearLayout) findViewById(R.id.rl_wallet);
        walletMoneyView = (TextView) findViewById(R.id.tv_wallet_money);
        payButton = (TextView) findViewById(R.id.btn_pay);
        warnView = (TextView) findViewById(R.id.tv_warn_tips);
        payStateView = (TextView) findViewById(R.id.tv_pay_state);
        timeTipsView = (TextView) findViewById(R.id.tv_time_tips);
        useWalletCheckBox = (CheckBox) findViewById(R.id.cb_use_wallet);
        // The wallet checkbox reports to onCheckedChanged, which recalculates amounts only after
        // payInfo has arrived.
        useWalletCheckBox.setOnCheckedChangeListener(this);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        // When the discount text is one of the two "no red packet" strings, the row opens the
        // coupon help web page; otherwise it opens CouponListByPayActivity with the current list
        // and order id under request code 102, and onActivityResult reads the selection back.
        couponLayout.setOnClickListener(new BaseClickListener(pageName, "discountMoney") {
            @Override
            public void handleClick(View view) {
                // This test depends on the exact texts that showCoupons, setDialogMessageForPage
                // and onActivityResult write into discountTotalView, so changing those strings
                // changes which screen opens.
                if (discountTotalView.getText().toString().equals("暂无可用的红包")||discountTotalView.getText().toString().equals("无可用的红包")) {
                    String url = AppConfigUtil.couponWendaUrl();
                    PageNavigator.openWebPage(CommonPayActivity.this, url, "", "", String.valueOf(false),
                            String.valueOf(false), String.valueOf(false), "0", false);
                } else {
                    Bundle extras = new Bundle();
                    extras.putSerializable("coupon_list", (Serializable) couponList);
                    extras.putString("order_id", orderPayId);
                    PageNavigator.startActivity(CommonPayActivity.this, CouponListByPayActivity.class, extras, 102);
                }
            }
        });

        canUseCouponView = (TextView) findViewById(R.id.tv_canuse_coupon_num);
        discountTotalView = (TextView) findViewById(R.id.tv_discount_total);
        walletLine = findViewById(R.id.wallet_line);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_select_pay_way);
        payWayGroup = (RadioGroup) findViewById(R.id.ll_pay_views);
        // Maps the checked radio id to the payType string; ids outside the three leave the
        // previous payType in place.
        payWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cb_activity_pay_weixin) {
                    payType = "wechatpay";
                } else if (checkedId == R.id.cb_activity_pay_zhifubao) {
                    payType = "malipay_new_user";
                } else if (checkedId == R.id.cb_activity_pay_yeepay) {
                    payType = "yeePay";
                }

            }
        });
        // Checking Yeepay here fires the listener above, so payType and the visible selection
        // agree from the start.
        payWayGroup.check(R.id.cb_activity_pay_yeepay);
        weixinPayLayout = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
        weixinPayLayout.setOnClickListener(this);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_airpay_pay);
        alipayLayout.setOnClickListener(this);
        yeePayLayout = (RelativeLayout) findViewById(R.id.rl_yee_pay);
        yeePayLayout.setOnClickListener(this);
        // "Choose other pay" reveals all three channel rows and hides itself, so it can be used
        // once per page instance.
        findViewById(R.id.choose_other_pay).setOnClickListener(this);
        payButtonLayout = (RelativeLayout) findViewById(R.id.rl_activity_pay_pay);
        payButtonLayout.setOnClickListener(payClickListener);
        splitTipsView = (TextView) findViewById(R.id.tv_split_tips);
        // The split tip only acts as a button once updatePayButtonState has made it visible and
        // clickable, which happens when the online amount is above 300.
        splitTipsView.setOnClickListener(new BaseClickListener(pageName, "createSplitDialog") {
            @Override
            public void handleClick(View view) {
                showSplitPayDialog();
            }
        });
    }

    /**
     * The dialog is seeded with thisPayMoney in two-decimal form, and its input replaces
     * thisPayMoney before startPay, so the presenter receives the partial amount while the wallet
     * and coupon parts stay the same.
     */
    private void showSplitPayDialog() {
        splitPayDialog = new SplitPayDialog(this);
        splitPayDialog.setNeedPayAmount(AppUtils.fenToYuanTwoDecimal(thisPayMoney, "0.00"));
        // Decimal input is enabled only when AppConfig.environment is "online".
        if ("online".equals(AppConfig.environment)) {
            splitPayDialog.setDecimalInputType();
        }
        splitPayDialog.setPositiveButton("去支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input is rejected only when the full online amount is above 300;
                // otherwise it passes and the conversion below falls back to its "0" default.
                if (StringUtils3.isEmpty(splitPayDialog.getInputMoney()) && NumberParser.parseDouble(thisPayMoney, 0) > 300) {
                    showToastIfNotEmpty("请输入支付金额！");
                    return;
                }
                // Only in the "online" environment: an input below 300 is refused when the full
                // amount is above 30000. For example, thisPayMoney "50000" with input "200" gives
                // 200 < 300 and 50000 > 30000, so the toast shows and nothing is paid.
                if ("online".equals(AppConfig.environment) && NumberParser.parseDouble(splitPayDialog.getInputMoney(), 0) < 300
                        && NumberParser.parseDouble(thisPayMoney, 0) > 30000) {
                    showToastIfNotEmpty("金额必须大于300元");
                    return;
                }
                // Must run before startPay, which reads thisPayMoney; the dialog is dismissed only
                // after the request has been started.
                thisPayMoney = AppUtils.yuanToFenWithScale(splitPayDialog.getInputMoney(), 0, "0");
                startPay();
                splitPayDialog.dismiss();
            }
        });
        splitPayDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the split dialog is treated as a type 1 payment failure and opens the
                // failure page.
                showPayFailurePage(1);
                splitPayDialog.dismiss();
            }
        });
        splitPayDialog.show();
    }

    /**
     * Starts one payment attempt. isRequesting blocks repeat taps until showPayParams or
     * showOrderId clears it. Alipay without both permissions first requests them under code 900,
     * and the permission callbacks call startPay again. WeChat with a non-"0" amount and no WeChat
     * app installed stops with a toast. Only the last branch sets the flag and calls the
     * presenter.
     */
    private void startPay() {
        if (isRequesting) {
            return;
        }
        if (payType.equals("malipay_new_user") && !EasyPermissions.hasPermissions(this,
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 900,
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
                    .setRationale("支付宝需要存储、查看手机状态权限，为了正常使用 请允许！")
                    .setPositiveButtonText("知道了")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.permissionDialog)
                    .build());
        } else if (payType.equals("wechatpay") && !"0".equals(thisPayMoney)
                && !WXAPIFactory.createWXAPI(this, null).isWXAppInstalled()) {
            ToastUtils.showCenterText("您的手机未安装微信客户端，请安装后再支付");
        } else {
            isRequesting = true;
            payLoadingDialog.show();
            // Reads payInfo, so it relies on showPayInfo having stored the page data; the amounts
            // sent are the fen strings kept by recalculatePayAmounts, or the split amount.
            statusView.showDetail(payDataId, PayTypeConverter.toPayType(paySystemType), payType,
                    thisPayMoney, walletUsedMoney, couponIds, payInfo.getDeduction_plus_this());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // statusView exists only from this point, so the receiver, the reload button and
        // queryOrderRunnable all depend on initListener having run.
        statusView = new PayPresenter(this);
        loadingLayout.showLoading();
        statusView.showTitledMessage(payDataId, PayTypeConverter.toPayType(paySystemType));
    }

    @Override
    public void onClick(View view) {
        // Each channel row checks its radio button, which lets the whole row act as the selector;
        // the radio listener then updates payType.
        switch (view.getId()) {
            case R.id.choose_other_pay:
                view.setVisibility(View.GONE);
                yeePayLayout.setVisibility(View.VISIBLE);
                weixinPayLayout.setVisibility(View.VISIBLE);
                alipayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_airpay_pay:
                payWayGroup.check(R.id.cb_activity_pay_zhifubao);
                break;
            case R.id.rl_weixin_pay:
                payWayGroup.check(R.id.cb_activity_pay_weixin);
                break;
            case R.id.rl_yee_pay:
                payWayGroup.check(R.id.cb_activity_pay_yeepay);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ignored until payInfo has arrived, because the recalculation reads it. When
        // recalculatePayAmounts calls setChecked(false) on a checked box, this runs again; the
        // second pass finds nothing to change, so the re-entry stops there.
        if (payInfo != null) {
            recalculatePayAmounts();
            rebuildFeeDetails();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this request code comes back, the permissions are checked again and the Alipay
        // payment is retried if both are now granted; this check runs before the resultCode test,
        // so it does not depend on RESULT_OK.
        if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE")) {
                startPay();
            } else {
                ToastUtils.showCenterText("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
            }
        }
        if (resultCode == RESULT_OK) {
            // 101 is the Yeepay WebActivity started in showPayParams; on RESULT_OK the order is
            // queried 1500 ms later, with the loading dialog covering the wait.
            if (requestCode == 101) {
                payLoadingDialog.show();
                loadingLayout.postDelayed(queryOrderRunnable, 1500);
            } else if (requestCode == 102) {
                // Without a "coupon" extra the result is ignored and the previous coupon choice
                // stays as it was.
                if (data != null && data.getSerializableExtra("coupon") != null) {
                    couponList = (List<Coupon>) data.getSerializableExtra("coupon_list");
                    List<CuponDetail> coupon = (List<CuponDetail>) data.getSerializableExtra("coupon");
                    if (coupon != null && coupon.size() > 0) {
                        // Joins the coupon ids and sums their amounts. Coupons with amounts "500"
                        // and "1000" and ids "11" and "12" give couponIds "11,12", couponMoney
                        // "1500" and "可抵用15.00元". An amount that cannot be parsed counts as 0, and
                        // an empty id is skipped.
                        StringBuffer couponIdBuffer = new StringBuffer();
                        int money = 0;
                        for (CuponDetail detail : coupon) {
                            money += NumberParser.parseInt(detail.getAmount(), 0);
                            if (!StringUtils3.isEmpty(detail.getId())) {
                                couponIdBuffer.append(detail.getId());
                                couponIdBuffer.append(",");
                            }
                        }
                        if (couponIdBuffer.length() > 0) {
                            // Removes the trailing comma left by the loop; if no coupon had an id,
                            // couponIds becomes "".
                            couponIds = couponIdBuffer.substring(0, couponIdBuffer.length() - 1);
                        } else {
                            couponIds = "";
                        }
                        couponMoney = String.valueOf(money);
                        canUseCouponView.setText(String.format("%s张已选用", coupon.size()));
                        discountTotalView.setText("可抵用" + AppUtils.fenToYuan(couponMoney, "0.00") + "元");
                    } else {
                        couponMoney = "0";
                        couponIds = "";
                        canUseCouponView.setText(String.format("%s张可用", couponList.size()));
                        if (data.getBooleanExtra("no_coupon", true)) {
                            discountTotalView.setText("暂无可用的红包");
                        } else {
                            discountTotalView.setText("选择红包");
                        }
                    }
                    // Both branches change couponMoney, so the split and the fee rows are
                    // recomputed after either one.
                    recalculatePayAmounts();
                    rebuildFeeDetails();
                }
            }
        }
    }

    @Subscribe
    public void onEventWXPayResult(final BaseResp response) {
        // Ignores events before payInfo is loaded, since the failure page reads it. ERR_OK starts
        // the delayed order query, user-cancel and communication errors open failure type 1, and
        // any other code is ignored.
        if (response == null || payInfo == null) {
            return;
        }

        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            payLoadingDialog.show();
            loadingLayout.postDelayed(queryOrderRunnable, 1500);
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            showPayFailurePage(1);
        } else if (response.errCode == BaseResp.ErrCode.ERR_COMM) {
            showPayFailurePage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功

                        payLoadingDialog.show();
                        // The 1500 ms delay is posted on loadingLayout so that onDestroy can
                        // remove it; status "4000" opens failure type 2, "6001" opens type 1, and
                        // other statuses are ignored.
                        loadingLayout.postDelayed(queryOrderRunnable, 1500);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        showPayFailurePage(2);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showPayFailurePage(1);
                    }
                    break;
                case 0x02:
                    ToastUtils.showCenterText("检查结果为：" + msg.obj);
                    break;
            }
        }
    };
    /**
     * Asks the presenter about the payId stored by showPayParams; it is posted from every success
     * path and always removed in onDestroy, so a query scheduled just before leaving the page does
     * not run.
     */
    private Runnable queryOrderRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.showMessage(payId);
        }
    };

    @Override
    public void onDestroy() {
        // EventBus, the local receiver and the pending order query are all released here, and open
        // dialogs are dismissed so they are not left attached to a destroyed window.
        EventBus.getDefault().unregister(this);
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (splitPayDialog != null && splitPayDialog.isShowing()) {
            splitPayDialog.dismiss();
            splitPayDialog = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        loadingLayout.removeCallbacks(queryOrderRunnable);
        super.onDestroy();
    }

    /**
     * =========================================================== PayView 接口实现 ==========================================================
     */
    @Override
    public void showCoupons(List<Coupon> coupons) {
        // A non-empty list is kept for the coupon picker, the row is shown with its count, and any
        // earlier selection is cleared. An empty or null list hides the row and writes "暂无可用的红包".
        // The fee rows are rebuilt, but the payment split is not recalculated here.
        if (coupons != null && coupons.size() > 0) {
            couponList = coupons;
            couponLayout.setVisibility(View.VISIBLE);
            canUseCouponView.setText(String.format("%s张可用", coupons.size()));
            couponMoney = "0";
            couponIds = "";
        } else {
            couponMoney = "0";
            couponIds = "";
            couponLayout.setVisibility(View.GONE);
            discountTotalView.setText("暂无可用的红包");
        }
        rebuildFeeDetails();
    }

    /**
     * The message argument is not used; this has the same effect as receiving an empty coupon
     * list.
     */
    @Override
    public void setDialogMessageForPage(String message) {
        couponMoney = "0";
        couponIds = "";
        couponLayout.setVisibility(View.GONE);
        discountTotalView.setText("暂无可用的红包");
        rebuildFeeDetails();
    }

    @Override
    public void showPayInfo(CommonPayInfo payInfo) {
        loadingLayout.hide();
        this.payInfo = payInfo;
        if (payInfo == null || StringUtils3.isEmpty(payInfo.getNeed_pay_amount())) {
            return;
        }
        if (!StringUtils3.isEmpty(payInfo.getWarn_text())) {
            warnView.setVisibility(View.VISIBLE);
            warnView.setText(payInfo.getWarn_text());
        } else {
            warnView.setVisibility(View.GONE);
        }

        payStateView.setText(Html.fromHtml("<font color='#333333'>支付阶段：</font>" +
                "<font color='#ff4646'>" + payInfo.getPay_node_name() + "</font>"));

        // paying_time is read as seconds and split into hours, minutes and seconds, leaving out
        // zero parts: 3725 gives 1, 2 and 5, so "1小时2分5秒", while 3600 gives "1小时". An empty or
        // non-positive value falls back to the server's text.
        long time = StringUtils3.isEmpty(payInfo.getPaying_time()) ? 0 : Long.parseLong(payInfo.getPaying_time());
        if (!StringUtils3.isEmpty(payInfo.getPaying_time()) && time > 0) {
            long hour = time / 3600;
            long min = (time % 3600) / 60;
            long sec = time % 60;
            String secDesc = "";
            if (sec > 0) {
                secDesc = String.format("%s秒", sec);
            }
            String minuteDesc = secDesc;
            if (min > 0) {
                minuteDesc = String.format("%s分%s", min, secDesc);
            }
            String hourDesc = minuteDesc;
            if (hour > 0) {
                hourDesc = String.format("%s小时%s", hour, minuteDesc);
            }
            timeTipsView.setText(Html.fromHtml("<font color='#999999'>为保障您的施工进度，请在" +
                    "</font><font color='#ff4646'>" + hourDesc + "</font>" +
                    "<font color='#999999'>内完成付款。</font>"));
        } else {
            timeTipsView.setText(payInfo.getPaying_time_text());
        }

        // Shows the full need_pay_amount at first; recalculatePayAmounts below writes thisPayMoney
        // over it.
        needPayView.setText(String.format("¥%s", AppUtils.fenToYuanTwoDecimal(payInfo.getNeed_pay_amount(), "0.00")));

        rebuildFeeDetails();

        // 钱包
        if (NumberParser.parseDouble(payInfo.getWallet_amount(), 0) > 0) {
            walletLayout.setVisibility(View.VISIBLE);
            walletMoneyView.setText("钱包余额：" + AppUtils.fenToYuanTwoDecimal(payInfo.getWallet_amount(), "0.00"));
            useWalletCheckBox.setEnabled(true);
        } else {
            walletLayout.setVisibility(View.GONE);
            walletMoneyView.setText("钱包余额：0.00");
            useWalletCheckBox.setEnabled(false);
        }
        findViewById(R.id.money_line1).setVisibility(walletLayout.getVisibility());

        // 计算相关金额
        recalculatePayAmounts();

        // Once page data is in place, the presenter is asked again with orderPayId and the
        // getPayTypeCode value.
        statusView.showCodedMessage(orderPayId, getPayTypeCode());
    }


    /**
     * Maps paySystemType to a code for the presenter: 4 gives 1, 2 or 3 gives 2, and any other
     * value gives 0.
     */
    private int getPayTypeCode() {
        int payCode = 0;
        if (paySystemType == 4) {
            payCode = 1;
        } else if (paySystemType == 2 || paySystemType == 3) {
            payCode = 2;
        }
        return payCode;
    }

    @Override
    public void showPayUrl(String url) {
        loadingLayout.showErrorMessage("支付数据拉取失败");
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                statusView.showTitledMessage(payDataId, PayTypeConverter.toPayType(paySystemType));
            }
        });
    }

    @Override
    public void showPayResult(CommonPayResult payResult) {
        payLoadingDialog.dismiss();
        if (paySystemType == 3) {
            ToastUtils.showCenterToast(this, "支付成功");
            // The dialog is skipped when the activity is already finishing, which also means the
            // refresh broadcast and the result are not sent in that case.
            if (!isFinishing()) {
                resultDialog = MessageDialog2.create(this);
                resultDialog.setTitle("成功获得特权");
                resultDialog.setMessageGravity(Gravity.CENTER);
                resultDialog.setMessage("特权一：优先预约\"明星工长\"" + "\n" + "特权二：享价格保护特权       ");
                resultDialog.setCancelable(false);
                resultDialog.setCanceledOnTouchOutside(false);
                resultDialog.setPositiveButtonVisibility(View.GONE);
                resultDialog.setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 刷新订单详情
                        BroadcastHelper.sendBroadcast(CommonPayActivity.this, "action_refresh_order_detail");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                resultDialog.show();
            }
        } else if (paySystemType == 2) {
            ToastUtils.showCenterToast(this, "支付成功");
            if (!StringUtils3.isEmpty(payResult.getUrl())) {
                Bundle extras = new Bundle();
                // The article URL becomes "<result url>?order_id=<orderPayId>", so the returned
                // URL is expected to carry no query string of its own.
                ArticleDetail articleDetail = new ArticleDetail(0, String
                        .format("%s?order_id=%s", payResult.getUrl(), orderPayId), "", 0, 0, 0, 0);
                extras.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
                PageNavigator.startActivity(CommonPayActivity.this, WebArticleDetailActivity.class, extras, -1);
            }
            BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
            setResult(RESULT_OK);
            finish();
        } else {
            // 支付下一步
            if ("1".equals(payInfo.getNode_id()) && paySystemType == 0) {
                checkHongbao();
            } else {
                openNextNode();
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        payLoadingDialog.dismiss();
        showPayFailurePage(code);
    }

    @Override
    public void showPayParams(final CommonPayParams params) {
        payId = params.getPay_id();
        if (NumberParser.parseDouble(params.getHZ_AMOUNT(), 0.0) > 0) {
            payLoadingDialog.dismiss();
            if (payType.equals("malipay_new_user")) {
                if (StringUtils3.isEmpty(params.getData())) {
                    ToastUtils.showCenterText("支付宝申请支付参数为空");
                } else {
                    // payV2 blocks until Alipay returns, so it runs on its own thread, and the
                    // result map is handed to payHandler as message 0x01.
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(CommonPayActivity.this);
                        Map<String, String> result = alipay.payV2(params.getData(), true);
                        Message msg = new Message();
                        msg.what = 0x01;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else if (payType.equals("wechatpay")) {
                if (payInfo != null && !isFinishing()) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
                    // The app id comes from the server parameters; the request is built from the
                    // signed fields, and its result returns through EventBus to
                    // onEventWXPayResult.
                    wxapi.registerApp(params.getAppid());
                    PayReq payReq = new PayReq();
                    payReq.appId = params.getAppid();
                    payReq.partnerId = params.getPartnerid();
                    payReq.prepayId = params.getPrepayid();
                    payReq.nonceStr = params.getNoncestr();
                    payReq.timeStamp = params.getTimestamp();
                    payReq.sign = params.getSign();
                    payReq.packageValue = params.getPackageValue();
                    wxapi.sendReq(payReq);
                }
            } else if (payType.equals("yeePay")) {
                // Yeepay opens the server URL in WebActivity under request code 101, which
                // onActivityResult turns into an order query on RESULT_OK.
                if (payInfo != null && !isFinishing()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", params.getYeePayUrl());
                    bundle.putString("title", "在线支付");
                    bundle.putString("pay_type", payType);
                    PageNavigator.startActivity(this, WebActivity.class, bundle, 101);
                }
            }

        } else {
            loadingLayout.postDelayed(queryOrderRunnable, 1500);
        }
        isRequesting = false;
    }

    @Override
    public void showOrderId(String message) {
        payLoadingDialog.dismiss();
        ToastUtils.showCenterToast(this, message);
        payId = "";
        isRequesting = false;
    }

    /**
     * 重新计算付款金额
     */
    private void recalculatePayAmounts() {
        if (NumberParser.parseDouble(AppUtils.subtractMoneyTwoDecimal(payInfo.getNeed_pay_amount(),
                couponMoney, payInfo.getNeed_pay_amount()), 0) <= 0) {
            // 支付全部由红包支付
            couponMoney = payInfo.getNeed_pay_amount();
            useWalletCheckBox.setEnabled(false);
            // If the box was checked this fires onCheckedChanged, which runs this method once more
            // with the box unchecked.
            useWalletCheckBox.setChecked(false);
            walletUsedMoney = "0";
            thisPayMoney = "0";
        } else {
            useWalletCheckBox.setEnabled(true);
            if (useWalletCheckBox.isChecked()) {//如果使用钱包
                walletUsedMoney = payInfo.getWallet_amount();
                thisPayMoney = AppUtils.subtractMoneyScaled(payInfo.getNeed_pay_amount(), walletUsedMoney,
                        0, payInfo.getNeed_pay_amount());
                thisPayMoney = AppUtils.subtractMoneyScaled(thisPayMoney, couponMoney,
                        0, thisPayMoney);
                walletUsedMoney = AppUtils.subtractMoneyScaled(payInfo.getNeed_pay_amount(), couponMoney,
                        0, payInfo.getNeed_pay_amount());
                if (NumberParser.parseDouble(thisPayMoney, 0) > 0) {
                    walletUsedMoney = AppUtils.subtractMoneyScaled(walletUsedMoney, thisPayMoney,
                            0, walletUsedMoney);
                } else {
                    thisPayMoney = "0";
                }
            } else {
                // Without the wallet, everything not covered by coupons is paid online.
                walletUsedMoney = "0";
                thisPayMoney = AppUtils.subtractMoneyScaled(payInfo.getNeed_pay_amount(), couponMoney,
                        0, payInfo.getNeed_pay_amount());
            }
        }
        // The online section is shown only for a positive amount; updatePayButtonState recomputes
        // this visibility right after.
        payWayLayout.setVisibility(NumberParser.parseDouble(thisPayMoney, 0) > 0 ? View.VISIBLE : View.GONE);
        walletLine.setVisibility(payWayLayout.getVisibility());
        needPayView.setText(String.format("¥%s", AppUtils.fenToYuanTwoDecimal(thisPayMoney, "0.00")));
        updatePayButtonState();
    }

    /**
     * 重新生成费用详情
     */
    private void rebuildFeeDetails() {
        feeDetailContainer.removeAllViews();
        if (payInfo != null && !StringUtils3.isEmpty(payInfo.getNeed_pay_amount())) {
            // 本阶段费用总额
            addFeeDetailRow(feeDetailContainer, payInfo.getPay_node_name(),
                    payInfo.getCount_pay_amount(), "", false, false);
        }
        //平台费用
        if (payInfo != null && !StringUtils3.valueOrDefault(payInfo.getService_amount(), "0").equals("0")) {
            addFeeDetailRow(feeDetailContainer, "平台服务费", payInfo.getService_amount(), "", false, true);
        }

        if (payInfo != null && NumberParser.parseDouble(couponMoney, 0) > 0) {
            addFeeDetailRow(feeDetailContainer, "红包抵扣", couponMoney, "", true, false);
        }
        // The wallet row needs the box checked and a positive walletUsedMoney, which
        // recalculatePayAmounts keeps at zero while the box is unchecked.
        if (payInfo != null && useWalletCheckBox.isChecked() && NumberParser.parseDouble(walletUsedMoney, 0) > 0) {
            addFeeDetailRow(feeDetailContainer, "钱包支付", walletUsedMoney, "", true, false);
        }

        if (payInfo != null && payInfo.getFee_plus() != null && payInfo.getFee_plus().size() > 0) {
            for (FeePlusAdd add : payInfo.getFee_plus()) {
                String cost = AppUtils.fenToYuanTwoDecimal(add.getCost_price(),"0.00");
                // Description format is name(count*price单价) with the price in two-decimal form;
                // count 2 and cost_price "1500" gives "name(2*15.00单价)". fee_plus rows use flag
                // "2" and are shown as reductions.
                String des = add.getCost_name() + "(" + add.getCost_number() + "*" + cost + "单价)";
                addFeeDetailRow(feeDetailContainer, des, add.getTotal(), "2", true, false);
            }
        }

        if (payInfo != null && payInfo.getFee_add() != null && payInfo.getFee_add().size() > 0) {
            for (FeePlusAdd add : payInfo.getFee_add()) {
                String cost = AppUtils.fenToYuanTwoDecimal(add.getCost_price(),"0.00");
                String des = add.getCost_name() + "(" + add.getCost_number() + "*" + cost + "单价)";
                // fee_add rows use flag "1" and are shown as additions.
                addFeeDetailRow(feeDetailContainer, des, add.getTotal(), "1", false, false);
            }
        }

        // 加减单退款抵扣金额
        if (payInfo != null && !StringUtils3.isEmpty(payInfo.getDeduction_plus_this()) &&
                Float.parseFloat(payInfo.getDeduction_plus_this()) > 0) {
            addFeeDetailRow(feeDetailContainer, "加减单退款已抵扣", payInfo.getDeduction_plus_this(), "",
                    true, false);
        }

        if (payInfo != null && !StringUtils3.isEmpty(payInfo.getPaid_amount()) &&
                Float.parseFloat(payInfo.getPaid_amount()) > 0) {
            addFeeDetailRow(feeDetailContainer, "本阶段已付款", payInfo.getPaid_amount(), "",
                    true, false);
        }

        // 阶段支付属性详情
        if (payInfo != null && paySystemType == 2 && payInfo.getDetail() != null) {
            for (CommonPayInfo.Item item : payInfo.getDetail()) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_change_fee_detail, null);
                TextView desTxt = (TextView) view.findViewById(R.id.tv_des);
                TextView moneyTxt = (TextView) view.findViewById(R.id.tv_money);
                desTxt.setText(item.getName());
                moneyTxt.setText(String.format("%s%s", item.isIncrease() ? "" : "-", item.getValue()));
                feeDetailContainer.addView(view);
            }
        }
    }


    /**
     * Inflates one fee row, or nothing when desc is empty. Flag "1" shows a red "增" and "2" a
     * green "减"; any other or empty flag hides the tag. The amount goes from fen to two decimals
     * and gets a "-" prefix for reductions. The help icon opens the service-fee explanation from
     * payInfo.
     */
    private void addFeeDetailRow(LinearLayout container, String desc, String fen,
                                 String flag, boolean isReduce, boolean isShowDoubt) {
        if (!StringUtils3.isEmpty(desc)) {
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_change_fee_detail, null);
            TextView flagTxt = (TextView) view.findViewById(R.id.tv_flag);
            ImageView doubtImg = (ImageView) view.findViewById(R.id.iv_doubt);
            TextView desTxt = (TextView) view.findViewById(R.id.tv_des);
            TextView moneyTxt = (TextView) view.findViewById(R.id.tv_money);
            if (StringUtils3.isEmpty(flag)) {
                flagTxt.setVisibility(View.GONE);
            } else {
                if (flag.equals("1")) {
                    flagTxt.setVisibility(View.VISIBLE);
                    flagTxt.setText("增");
                    flagTxt.setBackgroundColor(getResources().getColor(R.color.color_ff5252));
                } else if (flag.equals("2")) {
                    flagTxt.setVisibility(View.VISIBLE);
                    flagTxt.setText("减");
                    flagTxt.setBackgroundColor(getResources().getColor(R.color.color_38c02d));
                } else {
                    flagTxt.setVisibility(View.GONE);
                }
            }
            desTxt.setText(desc);
            String moneyYuan = AppUtils.fenToYuanTwoDecimal(fen, "0.00");
            if (isReduce) {
                moneyTxt.setText("-" + moneyYuan);
            } else {
                moneyTxt.setText(moneyYuan);
            }
            doubtImg.setVisibility(isShowDoubt ? View.VISIBLE : View.GONE);
            doubtImg.setOnClickListener(new BaseClickListener(pageName, "paydoubt") {
                @Override
                public void handleClick(View view) {
                    showServiceFeeDialog(payInfo.getService_amount_text());
                }
            });
            container.addView(view);
        }
    }

    /**
     * 更新底部支付按钮的状态
     */
    public void updatePayButtonState() {
        if (NumberParser.parseDouble(thisPayMoney, 0) > 0) {
            // 本次支付金额不为0，显示在线支付
            payWayLayout.setVisibility(View.VISIBLE);
            if (NumberParser.parseDouble(thisPayMoney, 0) > 300) {
                splitTipsView.setVisibility(View.VISIBLE);
                splitTipsView.setClickable(true);
                splitTipsView.setText(Html.fromHtml("<font color='#666666'>如果本次支付金额超过了银行卡最高限额，您还可以</font>" +
                        "<font color='#ff4646'>分批支付</font>"));
            } else {
                splitTipsView.setVisibility(View.GONE);
            }
        } else if (useWalletCheckBox.isChecked()) {
            // 本次支付金额为0，但是勾选了钱包余额
            payWayLayout.setVisibility(View.GONE);
            if (NumberParser.parseDouble(couponMoney, 0) > 0) {
                // 已经使用了余额和红包
                splitTipsView.setVisibility(View.VISIBLE);
                splitTipsView.setText(R.string.txt_pay_wallet_and_coupon);
            } else {
                // 已经使用了余额
                splitTipsView.setVisibility(View.VISIBLE);
                splitTipsView.setText(R.string.txt_pay_wallet);
            }
        } else if (NumberParser.parseDouble(couponMoney, 0) > 0 &&
                NumberParser.parseDouble(couponMoney, 0) >= NumberParser.parseDouble(payInfo.getNeed_pay_amount(), 0)) {
            // 本次支付金额为0，使用红包抵扣
            payWayLayout.setVisibility(View.GONE);
            splitTipsView.setVisibility(View.VISIBLE);
            splitTipsView.setText(R.string.txt_pay_coupon);
        } else {
            payWayLayout.setVisibility(View.VISIBLE);
            splitTipsView.setVisibility(View.GONE);
        }
        // The divider follows whichever visibility the branch above chose.
        walletLine.setVisibility(payWayLayout.getVisibility());

        // For type 2 the button shows the full need amount, and for types 2 and 3 the split tip is
        // hidden whatever the branches above set.
        if (paySystemType == 2) {
            // 支付抽奖
            payButton.setText(String.format("支付%s马上抽奖", AppUtils.formatMoneyTwoDecimal(String.valueOf(payInfo.getNeed_pay_amount()), "0.00", true)));
            splitTipsView.setVisibility(View.GONE);
        } else if (paySystemType == 3) {
            // 支付红包
            splitTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * 服务费
     */
    private void showServiceFeeDialog(String desc) {
        // Dismissing any dialog still showing keeps only one explanation dialog on screen when the
        // help icon is tapped again.
        if (serviceFeeDialog != null && serviceFeeDialog.isShowing()) {
            serviceFeeDialog.dismiss();
        }
        serviceFeeDialog = new PayTipsDialog(this);
        serviceFeeDialog.show();
        serviceFeeDialog.setTipText("平台服务费说明");
        serviceFeeDialog.setTipColor(R.color.color_333333);
        serviceFeeDialog.setContent(desc);
    }

    /**
     * Fetches the red-packet info for the "StartOrder_RedBag" id, the current user (or "0" with no
     * user) and the site. Every outcome, including failure, a thrown error and an empty response,
     * ends in a single openNextNode call, so the request never blocks moving on.
     */
    public void checkHongbao() {
        String userId = "0";
        if (ZxsqApplication.getInstance().getUser() != null) {
            userId = ZxsqApplication.getInstance().getUser().getUser_id();
        }
        String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
        String id = "StartOrder_RedBag";
        ApiManager.getInstance().getHongbaoInfo(userId, siteId, id)
                .enqueue(new ResponseCallback<BaseResponse<HonbaoInfo>>() {

                    @Override
                    public void onFailure(int statusCode, BaseResponse<HonbaoInfo> errorInfo) {
                        handleFailure(statusCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(BaseResponse<HonbaoInfo> detailInfo) {
                        handleSuccess(detailInfo);
                    }

                    public void handleSuccess(BaseResponse<HonbaoInfo> detailInfo) {
                        if (detailInfo == null || detailInfo.getData() == null) {
                            openNextNode();
                        } else {
                            // Stores the returned URL in the shared HongbaoIsNext instance before
                            // moving on, so later screens can read it from there.
                            HongbaoIsNext.getInstance().setUrl(detailInfo.getData().getUrl());
                            openNextNode();
                        }
                    }

                    public void handleFailure(int statusCode, BaseResponse<HonbaoInfo> errorInfo) {
                        openNextNode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        openNextNode();
                    }
                });
    }

    /**
     * 跳转到下一阶段
     */
    private void openNextNode() {
        String needPay = AppUtils.addMoney(walletUsedMoney, couponMoney, "0");
        needPay = AppUtils.addMoney(needPay, thisPayMoney, needPay);
        Bundle bundle = new Bundle();
        bundle.putString("this_pay_money", needPay);
        bundle.putString("max_pay_money", payInfo.getNeed_pay_amount());
        bundle.putString("node_id", payInfo.getNode_id());
        bundle.putString("order_id", orderPayId);
        if ("1".equals(payInfo.getTypeid()) || "3".equals(payInfo.getTypeid())) {
            bundle.putBoolean("param_is_to_keeps", true);
        }
        OrderRouter.onPaySuccess(this, bundle, payInfo.getNeed_pay_amount(), needPay, payInfo.getNode_id(), paySystemType);
    }

    /**
     * 显示支付失败页
     *
     * @param payFailureType 支付失败类型
     */
    private void showPayFailurePage(int payFailureType) {
        Bundle bundle = new Bundle();
        bundle.putString("max_pay_money", payInfo.getNeed_pay_amount());
        String needPay = AppUtils.addMoney(walletUsedMoney, couponMoney, "0");
        needPay = AppUtils.addMoney(needPay, thisPayMoney, needPay);
        bundle.putString("this_pay_money", needPay);
        bundle.putString("node_id", payInfo.getNode_id());
        bundle.putInt("pay_failure_type", 1 == payFailureType ? 1 : 2);
        bundle.putString("order_id", orderPayId);
        PageNavigator.startActivity(this, NewOrderPayFailureActivity.class, bundle, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the page closes only through the confirmation dialogs in
        // handleBackPressed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions may report a partial grant, so the payment is retried only when both
        // permissions are held. Otherwise the settings dialog is shown when none of the reported
        // permissions is permanently denied.
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE")) {
            startPay();
        } else {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog
                        .Builder(this)
                        .setTitle("温馨提示")
                        .setRationale("支付宝需要存储、查看手机状态权限 立即去设置吧！")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .setThemeResId(R.style.permissionDialog)
                        .build()
                        .show();
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial sends the user to the settings dialog; a plain denial only shows the
        // toast, and startPay will ask again on the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle("温馨提示")
                    .setRationale("支付宝需要存储、查看手机状态权限 立即去设置吧！")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setThemeResId(R.style.permissionDialog)
                    .build()
                    .show();
        } else {
            ToastUtils.showCenterText("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
