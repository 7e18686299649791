/*
 * Runs the pay screen for one order. It reads the order id from the launching intent, asks the
 * presenter for the amount, fee breakdown and wallet balance, and lets the user deduct from the
 * wallet and pick WeChat, Alipay or a web-based payment. The pay button makes one presenter call
 * per pay type, and the presenter answers through the start...Pay callbacks. These hand off to the
 * WeChat SDK, to an Alipay PayTask on a background thread, or to a WebActivity opened for a
 * result. Successful hand-offs and non-positive amounts lead to presenter.checkPayResult, whose
 * answer reaches onPayResult. The handlers share the fields payType, payAmount, walletDeduction
 * and isPaying.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.pay.PayResult;
import com.cylerio.api.bean.pay.ActivePay;
import com.cylerio.api.bean.pay.AlipayPayInfo;
import com.cylerio.api.bean.pay.WXPayInfo;
import com.cylerio.api.bean.pay.YeePayInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.advertise.WebActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.StringUtils3;
import unnamed.TrackClickListener;
import unnamed.ActivePayPresenter;
import unnamed.ActivePayPresenterImpl;
import unnamed.ViewStyleUtils;
import unnamed.ActivePayView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.AlipayUtils;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.AppUtils;

/**
 * Serves as the ActivePayView the presenter reports back to, as the click listener for the pay-way
 * rows, and as the change listener for the wallet checkbox.
 */
public class ActivePayActivity extends CopyOfBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ActivePayView {

	private DataLoadingLayout loadingLayout;
	private TextView tvNeedPayMoney;
	private LinearLayout feeDetailContainer;
	private LinearLayout walletLayout;
	private TextView walletMoney;
	private TextView btnPay;
	private TextView payWarning;
	private CheckBox cbUseWallet;
	private LinearLayout selectPayWayLayout;
	private RadioGroup payViewsGroup;
	private RelativeLayout weixinPayLayout, airPayLayout, yeePayLayout,
			payButtonLayout;
	private TextView splitTips;
	private LoadingDialog progressDialog;

	/**
	 * Overwritten in handleIntent whenever the intent carries order_id; every presenter call sends
	 * this value.
	 */
	private String orderId = "88893";
	private String extraParam = "";
	/**
	 * payAmount holds what is still owed after the wallet, at two decimals. walletDeduction is the
	 * wallet share sent with every pay request and stays "0" while the wallet is unused.
	 */
	private String payAmount, walletDeduction = "0";
	/**
	 * Matches the radio button checked in initView; payClickListener branches on exactly these
	 * three string values.
	 */
	private String payType = "wechatpay";
	/**
	 * Set by a pay tap and cleared by each start...Pay callback, by onPayFailed, and when WeChat
	 * is missing, so a second tap is ignored only while a request is pending.
	 */
	private boolean isPaying;
	private ActivePayPresenter presenter;
	private ActivePay activePay;
	private CommonActionBar actionBar;
	private String payAmountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventWXPayResult receive WeChat BaseResp events; onDestroy undoes
		// it.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_active_pay;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Without an order id the screen closes at once. payAmountText may still be null, and
		// initView then hides the warning.
		if (intent == null || !intent.hasExtra("order_id")) {
			ToastUtils.show(this, "订单信息不存在");
			finish();
		} else {
			orderId = intent.getStringExtra("order_id");
			payAmountText = intent.getStringExtra("pay_amount");
		}
	}

	@Override
	public void initWidget() {
		actionBar = (CommonActionBar) findViewById(R.id.activity_pay_common_action_bar);
		actionBar.setActionBarTitle("");
		actionBar.setLeftButton(R.drawable.global_back_selector,
				new TrackClickListener(pageName, "goBack") {
					@Override
					public void onTrackedClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back goes through a confirm dialog, and only its positive button actually finishes the
		// activity.
		showExitDialog();
	}

	private void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage("" + payAmountText + "");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setNegativeButton("", new TrackClickListener(pageName, "activeNo") {
			@Override
			public void onTrackedClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("", new TrackClickListener(pageName, "activeYes") {
			@Override
			public void onTrackedClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void initView() {
		super.initView();
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		tvNeedPayMoney = (TextView) findViewById(R.id.tv_need_pay_money);
		feeDetailContainer = (LinearLayout) findViewById(R.id.ll_fee_detail_container);
		walletLayout = (LinearLayout) findViewById(R.id.rl_wallet);
		walletMoney = (TextView) findViewById(R.id.tv_wallet_money);
		btnPay = (TextView) findViewById(R.id.btn_pay);
		payWarning = (TextView) findViewById(R.id.tv_pay_warning);
		cbUseWallet = (CheckBox) findViewById(R.id.cb_use_wallet);
		// Each wallet toggle recomputes payAmount and walletDeduction in
		// onCheckedChanged(CompoundButton, boolean).
		cbUseWallet.setOnCheckedChangeListener(this);
		selectPayWayLayout = (LinearLayout) findViewById(R.id.ll_select_pay_way);
		payViewsGroup = (RadioGroup) findViewById(R.id.ll_pay_views);
		payViewsGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						VdsAgent.onCheckedChanged(this, group, checkedId);
						// Maps each radio id to the payType string that payClickListener later
						// matches on.
						if (checkedId == R.id.cb_activity_pay_weixin) {
							payType = "wechatpay";
						} else if (checkedId == R.id.cb_activity_pay_zhifubao) {
							payType = "mobile_alipay";
						} else if (checkedId == R.id.cb_activity_pay_yeepay) {
							payType = "";
						}
					}
				});
		// Checking here fires the listener above, so payType and the visible radio state start out
		// in agreement.
		payViewsGroup.check(R.id.cb_activity_pay_weixin);
		weixinPayLayout = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
		// Tapping a whole row checks its radio, which in turn updates payType through the group
		// listener.
		weixinPayLayout.setOnClickListener(this);
		airPayLayout = (RelativeLayout) findViewById(R.id.rl_airpay_pay);
		airPayLayout.setOnClickListener(this);
		yeePayLayout = (RelativeLayout) findViewById(R.id.rl_yee_pay);
		yeePayLayout.setOnClickListener(this);
		findViewById(R.id.choose_other_pay).setOnClickListener(this);

		payButtonLayout = (RelativeLayout) findViewById(R.id.rl_activity_pay_pay);
		payButtonLayout.setOnClickListener(payClickListener);
		splitTips = (TextView) findViewById(R.id.tv_split_tips);

		// The warning appears only when the intent supplied a pay_amount text.
		if (!StringUtils3.isEmpty(payAmountText)) {
			payWarning.setVisibility(View.VISIBLE);
			ViewStyleUtils.setText(payWarning, "支付完成后，前往抽取" + payAmountText + "");
		} else {
			payWarning.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		super.initData();
		presenter = new ActivePayPresenterImpl(this);
		// The loading state stays until the presenter calls showPayInfo or showLoadError.
		loadingLayout.showLoading();
		presenter.loadPayInfo(orderId, extraParam);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_weixin_pay:
			payViewsGroup.check(R.id.cb_activity_pay_weixin);
			break;
		case R.id.rl_airpay_pay:
			payViewsGroup.check(R.id.cb_activity_pay_zhifubao);
			break;
		case R.id.rl_yee_pay:
			payViewsGroup.check(R.id.cb_activity_pay_yeepay);
			break;
		case R.id.choose_other_pay:
			// Reveals the Alipay and web-pay rows and hides the toggle itself, so this runs at
			// most once per visible tap.
			v.setVisibility(View.GONE);
			airPayLayout.setVisibility(View.VISIBLE);
			yeePayLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void showPayInfo(ActivePay activePay) {
		// Content is shown even when the info is null or has no detail. The rest is then skipped,
		// activePay stays without detail, and a null activePay makes wallet toggles return early.
		loadingLayout.showContent();
		this.activePay = activePay;
		if (activePay != null && activePay.getDetail() != null) {
			btnPay.setText(String.format(
					"支付%s马上抽奖",
					AppUtils.formatMoneyScaled(String.valueOf(activePay.getAmount()), "0.00",
							true)));
			String payAmount = "" + AppUtils.moneyTo2DecimalUp2(String.valueOf(activePay.getAmount()),
					"0.00");
			SpannableString spStr = new SpannableString(payAmount);
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
			// 前两个字符使用absoluteSizeSpan处理
			spStr.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvNeedPayMoney.setText(spStr);
			// Starts as the full amount. If the checkbox is already unchecked, the next line fires
			// no listener, so this assignment is what the pay button uses; if it was checked, the
			// listener recomputes the unchecked values.
			this.payAmount = payAmount;
			cbUseWallet.setChecked(false);

			// A hint flag of "1" shows the draw count and drawn total; any other value hides the
			// line.
			if (activePay.getIsHint().equals("1")) {
				splitTips.setVisibility(View.VISIBLE);
				splitTips
						.setText(Html
								.fromHtml("已有<font color='#ff5e5e'>"
										+ activePay.getDrawUserCount()
										+ "</font>名业主完成抽奖,累计抽中<font color='#ff5e5e'>"
										+ AppUtils.formatMoneyScaled(activePay.getDrawAmount(),
												"0.00", true) + "</font>元"));
			} else {
				splitTips.setVisibility(View.GONE);
			}

			// The wallet row shows and the checkbox is enabled only when the free balance parses
			// above zero.
			if (NumberParser.parseDouble(activePay.getFree(), 0.0) > 0.0) {
				walletLayout.setVisibility(View.VISIBLE);
				walletMoney.setText("钱包可支付："
						+ AppUtils.moneyTo2DecimalUp2(activePay.getFree(), "0.00"));
				cbUseWallet.setEnabled(true);
			} else {
				walletLayout.setVisibility(View.GONE);
				walletMoney.setText("钱包可支付：0.00");
				cbUseWallet.setEnabled(false);
			}
			// Cleared first so a repeated showPayInfo does not stack duplicate fee rows.
			feeDetailContainer.removeAllViews();
			for (ActivePay.Item item : activePay.getDetail()) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.adapter_change_fee_detail, null);
				TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
				TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
				tvDes.setText(item.getName());
				tvMoney.setText(String.format("",
						item.isIncrease() ? "" : "-", item.getValue()));
				feeDetailContainer.addView(view);
			}
		}
	}

	@Override
	public void showLoadError(String errorText) {
		loadingLayout.showError(errorText);
	}

	@Override
	public void startAlipayPay(AlipayPayInfo alipayPayInfo) {
		// Only a positive amount starts Alipay. A missing info or a non-positive amount goes
		// straight to the server-side result check.
		if (alipayPayInfo != null
				&& NumberParser.parseDouble(alipayPayInfo.getHZ_AMOUNT(), 0.0) > 0.0) {
			progressDialog.dismiss();
			// The order string is signed with the key from the pay info, and the URL-encoded
			// signature and sign type are appended in the form the SDK receives.
			String orderInfo = AlipayUtils.buildOrderInfo(alipayPayInfo);
			String sign = AlipayUtils.sign(orderInfo,
					alipayPayInfo.getRsa_private_key());
			// An empty signature starts no payment; the progress dialog has already been
			// dismissed.
			if (!StringUtils3.isEmpty(sign)) {
				try {
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				alipayOrderInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ AlipayUtils.getSignType();
				// PayTask.pay blocks, so it runs on a new thread. alipayOrderInfo must be assigned
				// before the start, and the result returns through resultHandler.
				new Thread(alipayRunnable).start();
			}
		} else {
			presenter.checkPayResult(orderId, extraParam);
		}
		// Cleared once the hand-off is made, not when the payment completes.
		isPaying = false;
	}

	@Override
	public void startWechatPay(WXPayInfo wxPayInfo) {
		if (wxPayInfo != null
				&& NumberParser.parseDouble(wxPayInfo.getHZ_AMOUNT(), 0.0) > 0.0) {
			progressDialog.dismiss();
			if (activePay != null && !isFinishing()) {
				// Keeping the info marks that a WeChat request came from this screen;
				// onEventWXPayResult ignores events while it is null.
				this.wxPayInfo = wxPayInfo;
				IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
				msgApi.registerApp(wxPayInfo.getAppid());
				PayReq request = new PayReq();
				request.appId = wxPayInfo.getAppid();
				request.partnerId = wxPayInfo.getPartnerid();
				request.prepayId = wxPayInfo.getPrepayid();
				request.nonceStr = wxPayInfo.getNoncestr();
				request.timeStamp = wxPayInfo.getTimestamp();
				request.sign = wxPayInfo.getSign();
				request.packageValue = "Sign=WXPay";
				// The outcome comes back later as a BaseResp posted on EventBus, not as a return
				// value.
				msgApi.sendReq(request);
			}
		} else {
			presenter.checkPayResult(orderId, extraParam);
		}
		isPaying = false;
	}

	@Override
	public void startYeePay(YeePayInfo yeePayInfo) {
		if (yeePayInfo != null
				&& NumberParser.parseDouble(yeePayInfo.getHZ_AMOUNT(), 0.0) > 0.0) {
			progressDialog.dismiss();
			if (activePay != null && !isFinishing()) {
				Bundle bundle = new Bundle();
				bundle.putString("url", yeePayInfo.getYeePayUrl());
				bundle.putString("title", "");
				bundle.putString("pay_type", payType);
				// Request code 101 is the one onActivityResult matches to trigger the result
				// check.
				PageNavigator.startActivity(this, WebActivity.class, bundle, 101);
			}
		} else {
			presenter.checkPayResult(orderId, extraParam);
		}
		isPaying = false;
	}

	@Override
	public void onPayFailed(String message) {
		progressDialog.dismiss();
		ToastUtils.show(this, message);
		isPaying = false;
	}

	@Override
	public void onPayResult(com.cylerio.api.bean.pay.PayResult payResult) {
		progressDialog.dismiss();
		// Status 2 optionally opens the result page with the order appended, so base U and order
		// 42 give "U?order_id=42". It then broadcasts an order refresh, returns RESULT_OK and
		// finishes.
		if (payResult != null && payResult.getStatus() == 2) {
			ToastUtils.show(this, "");
			if (!StringUtils3.isEmpty(payResult.getUrl())) {
				Bundle bundle = new Bundle();
				bundle.putParcelable(
						"param_article",
						new ArticleDetail(0, String.format("%s?order_id=%s",
								payResult.getUrl(), orderId), "", 0, 0, 0, 0));
				PageNavigator.startActivity(this, WebArticleDetailActivity.class,
						bundle, -1);
			}
			BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
			setResult(RESULT_OK);
			finish();
		} else if (payResult != null && payResult.getStatus() == 1) {
			ToastUtils.show(this, "");
		} else if (payResult != null) {
			ToastUtils.show(this, "支付待确认中");
		}
	}

	@Override
	public void onPayError(String message) {
		progressDialog.dismiss();
		ToastUtils.show(this, message);
	}

	private View.OnClickListener payClickListener = new TrackClickListener(pageName,
			"go_pay") {
		@Override
		public void onTrackedClick(View v) {
			// Blocks repeated taps while a presenter pay request is still pending.
			if (!isPaying) {
				isPaying = true;
				if (payType.equals("mobile_alipay")) {
					progressDialog.show();
					presenter.payByAlipay(orderId, extraParam, payType, walletDeduction);
				} else if (payType.equals("wechatpay")) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(
							ActivePayActivity.this, null);
					// A missing WeChat app blocks payment only when an amount remains, so an order
					// the wallet covers fully still goes to the presenter.
					if (!msgApi.isWXAppInstalled()
							&& NumberParser.parseDouble(payAmount, 0.00) > 0.00) {
						isPaying = false;
						ToastUtils.showText("您的手机未安装微信客户端，请安装后再支付");
					} else {
						progressDialog.show();
						presenter.payByWechat(orderId, extraParam, payType,
								walletDeduction);
					}
				} else if (payType.equals("")) {
					progressDialog.show();
					presenter.payByYeePay(orderId, extraParam, payType, walletDeduction);
				}
			}
		}
	};

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		// Toggles before the pay info arrives change nothing.
		if (activePay == null) {
			return;
		}
		// If the remainder parses above zero, only the free balance is deducted; otherwise the
		// whole amount is. A remainder of 70 from amount 100 and free 30 deducts 30, while amount
		// 20 with free 30 deducts 20.
		if (isChecked) {
			payAmount = AppUtils.subtractMoneyTwoDecimal(activePay.getAmount(), activePay.getFree(),
					"0");
			String tempString = AppUtils.subtractMoneyTwoDecimal(activePay.getAmount(),
					activePay.getFree(), activePay.getAmount());
			if (NumberParser.parseDouble(tempString, 0.0) > 0.0) {
				walletDeduction = activePay.getFree();
			} else {
				walletDeduction = activePay.getAmount();
			}
		} else {
			payAmount = AppUtils.subtractMoneyTwoDecimal(activePay.getAmount(), "0", "0");
			walletDeduction = "0";
		}
		// Normalised to two decimals. At or below zero the pay-way choice is hidden and payAmount
		// is forced to "0".
		payAmount = AppUtils.moneyTo2DecimalUp2(payAmount, "0.00");
		if (NumberParser.parseDouble(payAmount, 0.0) > 0.0) {
			selectPayWayLayout.setVisibility(View.VISIBLE);
			tvNeedPayMoney.setText(String.format("", payAmount));
			splitTips.setText(Html
					.fromHtml("<font color='#666666'>"+"支付"
							+ NumberParser.parseDouble(payAmount, 0.0) + ""));
		} else {
			selectPayWayLayout.setVisibility(View.GONE);
			payAmount = "0";
			tvNeedPayMoney.setText(String.format("", payAmount));
			splitTips.setText(R.string.txt_pay_wallet);
		}

		// Fee rows are rebuilt from the detail list, and a wallet row is appended only when a
		// non-zero deduction is active.
		feeDetailContainer.removeAllViews();
		for (ActivePay.Item item : activePay.getDetail()) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.adapter_change_fee_detail, null);
			TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
			TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
			tvDes.setText(item.getName());
			tvMoney.setText(String.format("", item
					.isIncrease() ? "" : "-", item.getValue()));
			feeDetailContainer.addView(view);
		}
		if (isChecked && !walletDeduction.equals("0")
				&& !StringUtils3.isEmpty(walletDeduction)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.adapter_change_fee_detail, null);
			TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
			TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
			tvDes.setText("");
			tvMoney.setText(String.format("",
					AppUtils.moneyTo2DecimalUp2(walletDeduction, "0.00")));
			feeDetailContainer.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the request-101 web payment triggers the server-side check.
		if (resultCode == RESULT_OK) {
			if (requestCode == 101) {
				progressDialog.show();
				presenter.checkPayResult(orderId, extraParam);
			}
		}
	}

	@Subscribe
	public void onEventWXPayResult(BaseResp resp) {
		// Events arriving before this screen sent a WeChat request are ignored.
		if (resp == null || wxPayInfo == null) {
			return;
		}
		// Only ERR_OK leads to the server check; the error and cancel codes just show a toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			progressDialog.show();
			presenter.checkPayResult(orderId, extraParam);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
			ToastUtils.show(this, "");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastUtils.show(this, "");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super pairs with the registration in onCreate, so no events reach a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private String alipayOrderInfo;
	private WXPayInfo wxPayInfo;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though the
	 * Alipay result is posted from a worker thread. Message what 1 carries the raw result string.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only status "9000" shows the progress dialog and asks the presenter to confirm;
				// "6001" and "4000" only show a toast, and other statuses do nothing.
				if (TextUtils.equals(resultStatus, "6001")) {
					ToastUtils.show(ActivePayActivity.this, "");
				} else if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showText("");
					progressDialog.show();
					presenter.checkPayResult(orderId, extraParam);
				} else {
					if (TextUtils.equals(resultStatus, "4000")) {
						ToastUtils.show(ActivePayActivity.this, "");
					}
				}
				break;
			}
			case 2: {

				ToastUtils.showText("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Reads alipayOrderInfo when it runs, so the value set just before each thread start is the
	 * one paid.
	 */
	Runnable alipayRunnable = new Runnable() {
		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(ActivePayActivity.this);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(alipayOrderInfo, true);

			// The value 1 for what is what resultHandler parses as an Alipay result.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			resultHandler.sendMessage(msg);
		}
	};
}
