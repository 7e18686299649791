/*
 * Collects and checks the phone number of a user placing a measuring order without being logged
 * in, then submits the order with the code the user receives. A tap on the send button first runs
 * an order-eligibility check. It then places a measuring-order request that returns a clue id and
 * starts a 60-second resend countdown driven by handler messages. The voice button instead asks
 * the presenter for a call that reads out the code. When every digit is typed, the code, clue id
 * and chosen company go to the server, and the reply either detours through a foreman detail page
 * and back via onActivityResult, or saves the session, broadcasts refreshes and opens the
 * post-order page. Shared fields such as phoneNumber, clueId, isCounting and countdown tie these
 * steps together, so a send must set clueId before any code can be submitted.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.order.CheckOrder;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.foreman.ForemanListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.widget.edittext.ClearEditText;
import com.cylerio.zxsq.widget.input.InputGridCode;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AddOrderPresenter;
import unnamed.AddOrderView;
import unnamed.ApiCallback;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AreaLookup;
import unnamed.BaseClickListener;
import unnamed.BaseFocusChangeListener;
import unnamed.BroadcastHelper;
import unnamed.ConfirmDialog;
import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.NetworkTipDialog;
import unnamed.NumberParser;
import unnamed.OrderCheckApi;
import unnamed.AddOrderActions;
import unnamed.OrderRouter;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.CityCache;
import unnamed.ApiManager;

/**
 * Implements AddOrderView so the AddOrderPresenter created in onCreate can report its progress,
 * results and errors through the callbacks at the end of the class.
 */
public class OrderNotLoginVerifyPhoneNumerActivity extends CopyOfBaseActivity implements AddOrderView {

	private final int countdownTotal = 60;
	/**
	 * Milliseconds between countdown messages; with countdownSeconds at 60 this keeps the send
	 * button locked for about one minute.
	 */
	private final int tickInterval = 1000;
	private ClearEditText phoneInput;
	private Button sendCodeButton;
	private InputGridCode codeInput;
	private ConfirmDialog backDialog;
	/**
	 * Milliseconds showError waits before posting message 1002 to resubmit after a 500 error.
	 */
	private final int retryDelay = 5000;
	private String siteId;
	private String phoneNumber;
	private String inputCode;
	/**
	 * Counts the 500-error retries done in showError; it starts at 0, is set to 1 when request
	 * 1003 returns, and nothing else resets it.
	 */
	private int retryCount;

	private final int codeLength = 4;
	private String latitude;
	private String longitude;
	private String city;
	private String housingName;
	private String measureTime;
	private String area;
	private String address;
	private String userName;
	private String gender;
	private String agree;
	/**
	 * Runs the send-button state machine and delayed retries on the main thread: 2 starts a
	 * countdown, 0 is one tick, 1 ends a finished countdown, 3 cancels and resets, 1001 handles an
	 * SMS body and 1002 resubmits the code through the presenter.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each tick re-checks the number without a toast; if the number is no longer
				// valid, message 3 cancels the countdown and no further tick is queued.
				if (!isPhoneValid()) {
					handler.sendEmptyMessage(3);
					return;
				}
				// The first tick after case 2 shows 59, and ticks continue down to 1, where
				// scheduleCountdownTick queues message 1 instead of another tick.
				countdown--;
				sendCodeButton.setText(
						String.format(getResources().getString(R.string.txt_again_send_code_ios), "" + countdown));
				sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
				sendCodeButton.setClickable(false);
				// scheduleCountdownTick reads isCounting before the flag is set true here, so if
				// message 3 cleared the flag in the meantime the queued message is 3, which ends
				// the chain.
				scheduleCountdownTick();
				isCounting = true;
				break;
			case 1:
				// Normal end of a countdown: restores 60 and the resend text and makes the button
				// tappable again.
				countdown = countdownSeconds;
				setResendText();
				sendCodeButton.setClickable(true);
				sendCodeButton.setTextColor(getResources().getColor(R.color.orange_light));
				resetState();
				isCounting = false;
				break;
			case 2:
				// Posted by sendVerifyCode only after the server reports a successful send; it
				// locks the button and queues the first tick one second later.
				countdown = countdownSeconds;
				sendCodeButton.setClickable(false);
				sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
				isCounting = true;
				scheduleCountdownTick();
				break;
			case 3:
				// Posted on every phone text change and by invalid ticks, so editing the number
				// ends a running countdown; the button is enabled only for a valid number.
				isCounting = false;
				countdown = countdownSeconds;
				resetSendButton();
				sendCodeButton.setClickable(isPhoneValid());
				sendCodeButton
						.setTextColor(getResources().getColor(isPhoneValid() ? R.color.orange_light : R.color.color_cccccc));
				resetState();
				break;
			case 1001:
				String smsBody = (String) msg.obj;
				Logger.logError("smsBody:" + smsBody);
				AppUtils.extractVerifyCode(smsBody);
				break;
			case 1002:
				// Delayed retry posted by showError after a 500 error; it resends with the
				// smsCode, sourceCode and clueId stored earlier and re-reads the phone from the
				// input.
				phoneNumber = phoneInput.getText().toString();

				User user = ZxsqApplication.getInstance().getUser();

				orderPresenter.submitVerifyCode(false, (user == null) ? "" : user.getWx_openid(),
						"1",
						sourceCode, phoneNumber, smsCode, clueId);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Code and clue id come from the presenter in onAddFailed; setDialogMessageForPage clears
	 * smsCode and sourceCode again.
	 */
	private String smsCode;
	private String sourceCode;
	/**
	 * Set by each successful send, in sendVerifyCode or onAddFailed; submitVerifyCode refuses to
	 * continue while it is empty.
	 */
	private String clueId;
	private String possession;// 房屋属性
	private String isWater;
	private PackageConfigItem packageConfigItem;
	private String decorationType;
	private int isForemanMeasuring;
	private TextView voiceButton;
	private int colorValue = 0x38;
	private boolean isEnabled = true;
	private TextView titleText;
	private AddOrderActions orderPresenter;
	private String pendingMessage;
	private int smsValidSeconds;
	private boolean isLoading = false;
	private boolean isCounting;
	/**
	 * True only after the voice branch of submitOrder; it makes submitVerifyCode send login type 4
	 * instead of 3 for a user who is not logged in.
	 */
	private boolean isVoiceSend;
	private NetworkTipDialog networkTipDialog;
	private AddOrderResultInfo addOrderResult;
	private String orderSource = "";
	private String companyId = "";
	private boolean isNewOrderProcess = false;
	private int countdown;
	/**
	 * Starting value that handler cases 1, 2 and 3 restore into countdown.
	 */
	private int countdownSeconds = 60;
	/**
	 * Time of the last accepted voice-button tap, used to ignore taps within 3000 ms; because it
	 * starts at 0, the first tap always passes.
	 */
	private long lastSendTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound and their listeners set in initViews before the presenter exists; the
		// presenter then gets pageName and this activity as its AddOrderView.
		setAutoInit(false);
		super.onCreate(savedInstanceState);
		initViews();
		orderPresenter = new AddOrderPresenter(pageName, OrderNotLoginVerifyPhoneNumerActivity.this);

		setStatsSuspended(false);
	}

	/**
	 * 重新发送
	 */
	private void setResendText() {
		sendCodeButton.setText(getText(R.string.send_restart_sms_code));
		voiceButton.setText(getText(R.string.messageverifyloginbyvoice));
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode(final boolean isVoice) {
		// Places the measuring order with type "3" and the data from the intent; the reply
		// supplies clueId and the codes, and only onSuccess starts the countdown. The only caller
		// is submitOrder, and it passes true.
		isVoiceSend = false;
		if (!checkPhoneValid()) {
			return;
		} else {
			ApiManager.getInstance().submitMeasuringOrder(phoneNumber, siteId, "3", latitude, longitude, address, housingName, area, measureTime, orderSource,
					userName, gender, isWater, companyId, possession, decorationType,
					isForemanMeasuring + "", StringUtils3.isEmpty(agree) ? "0" : agree, packageConfigItem.packageId)
					.enqueue(new ApiCallback<BaseResponse<AddOrderResultInfo>>() {

						private String guoduCode;
						private String codeNum;
						private String upsmsTime;

						@Override
						public void onSuccess(BaseResponse<AddOrderResultInfo> response) {
							AddOrderResultInfo data = response.getData();
							clueId = data.getClue_id();
							guoduCode = data.getGuoducode();
							codeNum = data.getCodenum();
							upsmsTime = data.getUpsms_time();
							// Outside online mode the code itself is shown in a toast.
							if (!AppConfig.environment.equals("online")) {
								ToastUtils.showCenterText("验证码:" + data.getCode());
							} else {
								showToastIfNotEmpty("验证码发送成功!");
							}
							// A missing upsms_time gives 4 seconds; otherwise the text is parsed
							// by NumberParser with 4 passed as the fallback.
							if (StringUtils3.isEmpty(upsmsTime)) {
								smsValidSeconds = 4;
							} else {
								smsValidSeconds = NumberParser.parseInt(upsmsTime,
										4);
							}

							// Clearing the grid drops any digits typed for an earlier code.
							codeInput.reset();
							codeInput.clear();

							// guoduCode and codenum are stored in CityCache; nothing in this class
							// reads them back.
							CityCache.saveGuoduCode(guoduCode);
							CityCache.setVerifyDigit(codeNum);

							// The countdown starts only after a successful send; the failure
							// callbacks below leave the button state as it was.
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
							dismissLoadingDialog();

							if (isVoice) {
								dismissLoadingDialog();
							}
						}

						@Override
						public void onFailure(int code, BaseResponse<AddOrderResultInfo> response) {
							// Both failure paths close the loading dialog that requestSmsCode
							// opened and show the server or exception message.
							dismissLoadingDialog();
							if (isVoice) {
								dismissLoadingDialog();
							}
							showToastIfNotEmpty(response.getMsg());
						}

						@Override
						public void onError(Throwable e) {
							dismissLoadingDialog();
							if (isVoice) {
								dismissLoadingDialog();
							}
							showToastIfNotEmpty(e.getMessage());
						}
					});
		}
	}

	private void scheduleCountdownTick() {
		// Picks the next message one tick ahead: 1 once countdown is 1 or less, 3 if counting was
		// cancelled, else 0. Example: after a decrement to 2 it queues 0, and the next tick
		// decrements to 1 and queues 1.
		Message message = handler.obtainMessage();
		if (countdown <= 1) {
			message.what = 1;
		} else {
			if (!isCounting) {
				message.what = 3;
			} else {
				message.what = 0;
			}
		}
		handler.sendMessageDelayed(message, tickInterval);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void parseIntent(Intent intent) {
		// Copies the order form passed by the previous screen into the fields that every request
		// here sends.
		super.parseIntent(intent);
		latitude = getIntent().getStringExtra("lat");
		longitude = getIntent().getStringExtra("lng");
		housingName = getIntent().getStringExtra("housing_name");
		measureTime = getIntent().getStringExtra("measure_time");
		area = getIntent().getStringExtra("area");
		address = getIntent().getStringExtra("addr");
		userName = getIntent().getStringExtra("name");
		gender = getIntent().getStringExtra("gender");
		agree = getIntent().getStringExtra("agree");
		// agree is sent as "0" when the extra is absent or empty.
		if (StringUtils3.isEmpty(agree)) {
			agree = "0";
		}
		siteId = getIntent().getStringExtra("site_id");
		if (getIntent().getSerializableExtra("order_package_config") != null) {
			packageConfigItem = (PackageConfigItem) getIntent().getSerializableExtra("order_package_config");
		}
		decorationType = getIntent().getStringExtra("order_decoration_type");
		isForemanMeasuring = getIntent().getIntExtra("is_foreman_measuring", 0);
		city = getIntent().getStringExtra("city");
		// Without a site_id extra, the site is looked up from the city extra.
		if (StringUtils3.isEmpty(siteId)) {
			siteId = AreaLookup.findSiteInfo(city).getSite_id();
		}
		// orderSource and companyId keep their "" defaults when these extras are missing.
		if (getIntent().getStringExtra("order_source_name") != null) {
			orderSource = getIntent().getStringExtra("order_source_name");
		}
		// is_Possession and is_water are tested as serializable extras but read as strings; when
		// absent they stay null.
		if (getIntent().getSerializableExtra("is_Possession") != null) {// 房屋属性
			possession = getIntent().getStringExtra("is_Possession");
		}
		if (getIntent().getSerializableExtra("is_water") != null) {
			isWater = getIntent().getStringExtra("is_water");
		}
		if (getIntent().getStringExtra("order_company_id") != null) {
			companyId = getIntent().getStringExtra("order_company_id");
		}
		isNewOrderProcess = getIntent().getBooleanExtra("is_new_order_process", false);
	}

	@Override
	public void onBackPressed() {
		// Asks before leaving: the left button finishes the screen with the action-sheet
		// animation, and the right one only closes the dialog.
		final ConfirmDialog dialog = ConfirmDialog.create(OrderNotLoginVerifyPhoneNumerActivity.this);
		// The message is the app-wide package config's backText when it is present; otherwise no
		// message is set here.
		BaseResponseL packageConfigItem = ZxsqApplication.getInstance().getmPackageConfigItems();
		if (null != packageConfigItem && null != packageConfigItem.data && !StringUtils3
				.isEmpty(((PackageConfig) packageConfigItem.data).backText)) {
			dialog.setMessage(((PackageConfig) packageConfigItem.data).backText);
			dialog.setGravity(Gravity.CENTER);
		}
		dialog.setTextSize(14);
		dialog.setLeftButton("放弃验证手机", new BaseClickListener(pageName, "notVerify") {
			@Override
			public void handleClick(View v) {
				finish();
				overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
				dialog.dismiss();
			}
		});
		dialog.setRightButton("点错,继续验证手机", new BaseClickListener(pageName, "goVerify") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// VdsAgent.showDialog reports the shown dialog to the GrowingIO SDK.
		VdsAgent.showDialog((Dialog) dialog);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_vertify_phone_number;
	}

	private void initViews() {
		phoneInput = (ClearEditText) findViewById(R.id.edtTxt_login_message_phonenumber);
		// The keyboard for the phone field opens through a post delayed by 300 ms rather than at
		// once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppUtils.showKeyboard(phoneInput, OrderNotLoginVerifyPhoneNumerActivity.this);
			}
		}, 300);
		titleText = (TextView) findViewById(R.id.login_text1_tv);
		codeInput = (InputGridCode) findViewById(R.id.edtTxt_login_message_verify);
		sendCodeButton = (Button) findViewById(R.id.btn_login_message_send_verify);
		voiceButton = (TextView) findViewById(R.id.tv_sms_verification);
		// Sets the initial texts; the send button stays unclickable until afterTextChanged sees a
		// valid number.
		resetSendButton();

		sendCodeButton.setOnClickListener(new BaseClickListener(pageName, "getcode") {
			@Override
			public void handleClick(View v) {
				codeInput.requestFocus();
				onSendCodeClick();
			}
		});
		sendCodeButton.setClickable(false);
		phoneInput.setDelListener(new ClearEditText.DelListener() {
			@Override
			public void onClear() {
				EventReporter.getInstance().reportEvent(pageName, "delText");
			}
		});
		phoneInput.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "phone") {
			@Override
			public void handleFocusChange(View v, boolean hasFocus) {
			}
		});
		codeInput.setOnInputGridCodeListener(new InputGridCode.OnCodeInputListener() {
			@Override
			public void onCodeChanged(int code, boolean isInputCompleted) {
				// The submit event is reported on every digit change, not only when the code is
				// complete.
				EventReporter.getInstance().reportEvent(pageName, "submit");
				// Submission starts when the last digit arrives and the number still passes
				// checkPhoneValid; an empty companyId is sent as "0".
				if (isInputCompleted && canInput()) {
					submitVerifyCode(StringUtils3.valueOrDefault(companyId, "0"));
				}
			}

			@Override
			public boolean canInput() {
				return checkPhoneValid();
			}
		});
		voiceButton.setOnClickListener(new BaseClickListener(pageName, "sendMessageUpLogin") {
			@Override
			public void handleClick(View v) {
				if (!checkPhoneValid()) {
					return;
				}
				// Voice taps within 3000 ms of the last accepted one are ignored, so repeated taps
				// cannot stack confirmation dialogs.
				if (System.currentTimeMillis() - lastSendTime > 3000) {
					lastSendTime = System.currentTimeMillis();
					showVoiceConfirmDialog();
				}
			}
		});
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String phoneNumber = phoneInput.getText().toString();
				// The button turns orange and tappable only for a non-empty valid mobile number
				// while no countdown is running.
				if (!StringUtils3.isEmpty(phoneNumber) && AppUtils.isMobilePhone(phoneNumber) && !isCounting) {
					sendCodeButton.setTextColor(getResources().getColor(R.color.orange_light));
					sendCodeButton.setClickable(true);
				} else {
					sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
					sendCodeButton.setClickable(false);
				}
				handler.sendEmptyMessage(3);
			}

		});
		findViewById(R.id.iv_login_close).setOnClickListener(new BaseClickListener(pageName, "loginClose") {

			@Override
			public void handleClick(View v) {
				finish();
				overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
			}
		});
		// Runs last, after the button and watcher exist, because it may fill the field and click
		// the button.
		autoFillPhone();

	}

	private void autoFillPhone() {
		// A stored mobile number is filled in and the send button clicked at once, so the code
		// request starts without any tap; setText fires afterTextChanged first.
		if (!StringUtils3.isEmpty(ZxsqApplication.getInstance().getAutoMobile())) {
			phoneInput.setText(ZxsqApplication.getInstance().getAutoMobile());
			sendCodeButton.performClick();
			titleText.setText(R.string.login_msg2_hint);
		} else {
			phoneInput.setEnabled(true);
			titleText.setText(R.string.login_msg_no_mobile);
		}
	}

	/**
	 * 重置
	 */
	private void resetSendButton() {
		sendCodeButton.setText(getText(R.string.send_sms_code));
		voiceButton.setText(getText(R.string.messageverifyloginbyvoice));
	}

	/**
	 * 拨打电话
	 */
	private void submitOrder(boolean isVoice) {
		// A false flag routes to sendVerifyCode(true) for an SMS. A true flag asks the presenter
		// for a call, reusing clueId from an earlier send or "" if there was none. Results of the
		// call return through the AddOrderView callbacks.
		phoneNumber = phoneInput.getText().toString();
		if (isVoice && checkPhoneValid()) {
			dismissLoadingDialog();
			isVoiceSend = true;
			OrderNotLoginVerifyPhoneNumerActivity.this.orderPresenter.submitMeasuringOrder(false, phoneNumber,
					siteId,
					address, housingName, area, latitude, longitude,
					orderSource, userName, gender,
					StringUtils3.isEmpty(clueId) ? "" : clueId,
					packageConfigItem.packageId, possession, companyId, decorationType, String.valueOf(isForemanMeasuring),
					measureTime, agree);
		} else if (checkPhoneValid()) {
			isVoiceSend = false;
			sendVerifyCode(true);
		}
	}

	/**
	 * 点击发送验证码
	 */
	private void onSendCodeClick() {
		// Clears the voice flag so a later code submission uses the SMS login type.
		isVoiceSend = false;
		phoneNumber = phoneInput.getText().toString();
		if (checkPhoneValid()) {
			requestSmsCode();
		}
	}

	private void requestSmsCode() {
		if (checkPhoneValid()) {
			// The loading dialog opened here is closed by whichever callback ends the flow,
			// including those in sendVerifyCode.
			showLoadingDialog("请求中...");
			// Empty fields are sent as "", coordinates as "0", and a possession of "-1" counts as
			// empty.
			OrderCheckApi.getInstance().submitOrderCheck(phoneNumber, "0", StringUtils3
							.isEmpty(orderSource) ? "" : orderSource, StringUtils3.isEmpty(userName) ? "" : userName,
					StringUtils3.isEmpty(housingName) ? "" : housingName,
					StringUtils3.isEmpty(address) ? "" : address, StringUtils3.isEmpty
							(latitude) ? "0" : latitude,
					StringUtils3.isEmpty(longitude) ? "0" : longitude, StringUtils3.isEmpty(area) ? "" : area,
					("-1".equals(possession) || StringUtils3.isEmpty(possession)) ? "" : possession,
					"1", "", "", new ApiCallback<BaseResponse<CheckOrder>>() {
						@Override
						public void onSuccess(BaseResponse<CheckOrder> response) {
							// A missing data object fails inside the try and leaves canOrder
							// empty, which counts as not allowed to order.
							String canOrder = "";
							try {
								canOrder = response.getData().getCan_order();
							} catch (Exception ex) {
							}
							// Only "1" lets the flow continue to sending the code; anything else
							// closes the loading dialog and explains that an order already exists.
							if (!StringUtils3.isEmpty(canOrder) && canOrder.equals("1")) {
								submitOrder(false);
							} else {
								dismissLoadingDialog();
								showOrderExistDialog();
							}
						}

						@Override
						public void onFailure(int code, BaseResponse<CheckOrder> response) {
							showToastIfNotEmpty(response.getMsg());
							dismissLoadingDialog();
						}

						@Override
						public void onError(Throwable e) {
							showToastIfNotEmpty(e.getMessage());
							dismissLoadingDialog();
						}
					});
		}
	}

	private void showOrderExistDialog() {
		// Any earlier dialog is closed before it is replaced, and the new one can only be closed
		// with its own button, not with back.
		if (networkTipDialog != null && networkTipDialog.isShowing()) {
			networkTipDialog.dismiss();
		}
		networkTipDialog = new NetworkTipDialog(OrderNotLoginVerifyPhoneNumerActivity.this);
		networkTipDialog.setGravity(Gravity.CENTER);
		networkTipDialog.setCancelable(false);
		networkTipDialog.setMessage("你当前已有订单，暂不可继续下单。如需下单，请更换手机号后继续下单");
		networkTipDialog.setPositiveButton("我知道了", new BaseClickListener(pageName, "reBookEnsure") {

			@Override
			public void handleClick(View v) {
				networkTipDialog.dismiss();
			}
		});
		networkTipDialog.show();
		VdsAgent.showDialog((Dialog) networkTipDialog);
	}

	public void resetState() {
		// Called from handler cases 1 and 3 and from onAddFailed.
		colorValue = 0x38;
		isEnabled = false;
	}

	private void showVoiceConfirmDialog() {
		// Confirming starts the call request through submitOrder(true); cancelling only closes the
		// dialog.
		if (backDialog != null && backDialog.isShowing()) {
			backDialog.dismiss();
		}
		backDialog = new ConfirmDialog(OrderNotLoginVerifyPhoneNumerActivity.this);
		backDialog.setMessage("惠装机器人小汪将语音播报验证码，请注意接听来电。惠装小主，我们马上为您服务。");
		backDialog.setRightButton("确认", new BaseClickListener(pageName, "VoiceSendEnsure") {

			@Override
			public void handleClick(View v) {
				backDialog.dismiss();
				submitOrder(true);
			}
		});
		backDialog.setLeftButton("取消", new BaseClickListener(pageName, "VoiceSendCancel") {
			@Override
			public void handleClick(View v) {
				backDialog.dismiss();
			}
		});
		backDialog.show();
		VdsAgent.showDialog((Dialog) backDialog);
	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode(String companyId) {
		// The chosen company id is kept in the field, so handleOrderResult can later tell whether
		// a company or foreman was picked.
		this.companyId = companyId;
		phoneNumber = phoneInput.getText().toString();
		inputCode = codeInput.getText().toString();
		// Checks run in order: phone present, clueId from a send, phone valid, code not empty; the
		// first failure shows its toast and stops.
		if (StringUtils3.isEmpty(phoneNumber)) {
			showToastIfNotEmpty("请先输入手机号");
		} else if (StringUtils3.isEmpty(clueId)) {
			showToastIfNotEmpty("请获取验证码");
		} else if (!AppUtils.isMobilePhone(phoneNumber)) {
			showToastIfNotEmpty("请输入正确的手机号");
		} else if (inputCode.length() == 0) {
			showToastIfNotEmpty("请输入正确的验证码");
		} else {
			showLoadingDialog("请求中...");
			User user = ZxsqApplication.getInstance().getUser();

			// Login type is 5 when the user is logged in, otherwise 4 after a voice send and 3
			// after an SMS send; for example, a guest who used the voice call sends 4.
			submitOrderRequest(null, (user == null) ? "" : user.getWx_openid(),
					latitude, longitude, phoneNumber, clueId,
					ZxsqApplication.getInstance().isLogged() ? "5" : (isVoiceSend ? "4" : "3"),
					inputCode, companyId, "1", agree);
		}
	}

	public void submitOrderRequest(String accessToken, String wxOpenId, String latitude, String longitude,
								   String mobile, String clueId, String loginType, String code,
								   String companyId, String sourceType, String agree) {
		// Re-checks the views even though callers pass the values; the request itself uses the
		// mobile argument.
		phoneNumber = phoneInput.getText().toString();
		inputCode = codeInput.getText().toString();
		if (StringUtils3.isEmpty(phoneNumber)) {
			showToastIfNotEmpty("请先输入手机号");
		} else if (!AppUtils.isMobilePhone(phoneNumber)) {
			showToastIfNotEmpty("请输入正确的手机号");
		} else if (inputCode.length() == 0) {
			showToastIfNotEmpty("请输入正确的验证码");
		} else {
			ApiManager.getInstance().submitForemanAgreement(accessToken, wxOpenId, sourceType, mobile, clueId,
					loginType, latitude, longitude, code, companyId, agree)
					.enqueue(new ApiCallback<BaseResponse<AddOrderResultInfo>>() {
						@Override
						public void onSuccess(BaseResponse<AddOrderResultInfo> response) {
							dismissLoadingDialog();
							if (response.data != null) {
								handleOrderResult(response.data);
							}
						}

						@Override
						public void onFailure(int errorCode, BaseResponse<AddOrderResultInfo> response) {
							dismissLoadingDialog();
							showToastIfNotEmpty(response.getMsg());
							// Only a server rejection clears the grid so the code can be typed
							// again; a network error keeps the digits.
							codeInput.clear();
						}

						@Override
						public void onError(Throwable e) {
							dismissLoadingDialog();
							showToastIfNotEmpty(e.getMessage());
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1003 resubmits the SMS code through the presenter with retryCount set to 1,
		// which leaves two 500-error retries in showError.
		if (requestCode == 1003) {
			phoneNumber = phoneInput.getText().toString();
			retryCount = 1;

			User user = ZxsqApplication.getInstance().getUser();

			orderPresenter.submitVerifyCode(false, (user == null) ? "" : user.getWx_openid(),
					"1", sourceCode, phoneNumber, smsCode, clueId);
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (data.getSerializableExtra("foreman_info") != null) {
					ForemanBean foreman = (ForemanBean) data.getSerializableExtra("foreman_info");
					if (foreman == null || StringUtils3.isEmpty(foreman.foremanId)) {
						submitVerifyCode("0");
						EventReporter.getInstance().reportEvent(pageName, "autoRecommend");
					} else {
						EventReporter.getInstance().reportEvent(pageName, "selectRecommend");
						submitVerifyCode(foreman.foremanId);
					}
				} else {
					EventReporter.getInstance().reportEvent(pageName, "autoRecommend");
					submitVerifyCode("0");
				}
			} else {
				EventReporter.getInstance().reportEvent(pageName, "autoRecommend");
				submitVerifyCode("0");
			}
		}
	}

	public void navigateToForeman(ForemanBean foreman) {
		// Opens the foreman page with request code 1002, so the user's choice comes back to
		// onActivityResult.
		dismissLoadingDialog();
		if (foreman == null) {
			return;
		}
		PageNavigator.openForemanDetail(OrderNotLoginVerifyPhoneNumerActivity.this, foreman.foremanId, "booking_source",
				1002);
	}

	public void handleOrderResult(AddOrderResultInfo ac) {
		// Any exception inside is caught and only printed.
		try {
			if (ac == null) {
				showToastIfNotEmpty("下单失败");
			} else {
				if (null != ac) {
					// A guest who chose no company (empty or "0") and got a foreman back is shown
					// that foreman first. The result is kept and the session saved, and the order
					// is resubmitted from onActivityResult.
					if ((StringUtils3.isEmpty(companyId) || companyId.equals("0"))
							&& !ZxsqApplication.getInstance().isLogged()
							&& null != ac.getForeman() && !StringUtils3.isEmpty(ac.getForeman().foremanId)) {
						this.addOrderResult = ac;
						navigateToForeman(ac.getForeman());
						saveUserSession(ac.getToken(), phoneNumber, ac.getUser_info());
					} else {

						// Any other reply needs a type, which openOrderSuccess uses to pick the
						// sound.
						if (StringUtils3.isEmpty(ac.getType())) {
							showToastIfNotEmpty("返回数据有误");
							return;
						}

						saveUserSession(ac.getToken(), phoneNumber, ac.getUser_info());
						AnalyticsHelper.trackOrder(ac, packageConfigItem);
						openOrderSuccess(ac);
						// The event and the three broadcasts ask other screens to reload user and
						// order data.
						EventBus.getDefault().post(new EventBusItems.Refresh());
						BroadcastHelper.sendBroadcast(OrderNotLoginVerifyPhoneNumerActivity.this,
								"action_user_info_refresh");
						BroadcastHelper.sendBroadcast(OrderNotLoginVerifyPhoneNumerActivity.this,
								"action_order_refresh");
						BroadcastHelper.sendBroadcast(OrderNotLoginVerifyPhoneNumerActivity.this,
								"action_refresh_order_detail");

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void openOrderSuccess(AddOrderResultInfo ac) {
		// Types "1" and "2" each play their own sound; any other type plays none.
		if (ac.getType().equals("1")) {
			JpushReceiver.playPushSound(OrderNotLoginVerifyPhoneNumerActivity.this,
					"qi_fang_yuyue_success");
		} else if (ac.getType().equals("2")) {
			JpushReceiver.playPushSound(OrderNotLoginVerifyPhoneNumerActivity.this,
					"xian_fang_yuyue_success");
		}
		// Closes the listed screens that are on the activity stack before opening the post-order
		// page for this site.
		ActivityStack.getInstance().finishAllOfClasses(OrderBookingDispatchActivity.class, DiaryDetailActivityV2.class,
				DecorateImgListActivity.class, EffctImgBrowseActivity.class,
				NewProductDetailsAActivity.class,
				ForemanOnlineDetailActivity.class,
				ConstructionDetailActivity.class,
				MyMemorialBookActivity.class, ForemanListActivity.class,
				NearbyForemanListActivity.class, WebArticleDetailActivity.class);

		OrderRouter.openOrderAfterAdd(OrderNotLoginVerifyPhoneNumerActivity.this, ac, siteId,
				true);
	}

	private void saveUserSession(String accessToken, String mobile, User user) {
		// Nothing is stored without a token; an existing user only receives the new token, and a
		// missing one is created from the token and mobile.
		if (StringUtils3.isEmpty(accessToken)) {
			return;
		}
		if (user == null) {
			user = new User();
			user.setToken(accessToken);
			user.setMobile(mobile);
			user.setNick_name(user.getNick_name());
			user.setAvatar(user.getAvatar());
			user.setImg(user.getAvatar());
			user.setGender(user.getGender());
		} else {
			user.setToken(accessToken);
		}
		ZxsqApplication.getInstance().setUser(user);
	}

	/**
	 * 手机号校验
	 */
	public boolean checkPhoneValid() {
		// Also refreshes phoneNumber; it shows a toast, so it fits user actions, while the handler
		// uses the silent isPhoneValid on every tick.
		phoneNumber = phoneInput.getText().toString();
		if (StringUtils3.isEmpty(phoneNumber)) {
			showToastIfNotEmpty("请输入正确的手机号码");
			return false;
		} else if (!AppUtils.isMobilePhone(phoneNumber)) {
			showToastIfNotEmpty("请输入正确的手机号码");
			return false;
		}
		return true;
	}

	public boolean isPhoneValid() {
		phoneNumber = phoneInput.getText().toString();
		if (StringUtils3.isEmpty(phoneNumber)) {
			return false;
		} else if (!AppUtils.isMobilePhone(phoneNumber)) {
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Removes every message kind the handler uses, so queued ticks and the 5-second retry
		// cannot touch views after destroy.
		handler.removeMessages(1001);
		handler.removeMessages(3);
		handler.removeMessages(1);
		handler.removeMessages(0);
		handler.removeMessages(2);
		handler.removeMessages(1002);
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		showLoadingDialog("请求中...");
	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void onAddSucceeded(AddOrderResultInfo addOrderResultT) {
		handleOrderResult(addOrderResultT);
		dismissLoadingDialog();
	}

	@Override
	public void showError(int errorCode, String errorMsg) {
		// A 500 error schedules a retry and keeps the loading dialog open. Starting from 0 the
		// counter goes 1, 2, 3, giving three retries; the next 500 clears the grid and shows the
		// message.
		if (errorCode == 500 && retryCount <= 2) {
			retryCount++;
			handler.sendEmptyMessageDelayed(1002, retryDelay);
			return;
		} else {
			codeInput.clear();
		}
		dismissLoadingDialog();
		showToastIfNotEmpty(errorMsg);
	}

	@Override
	public void showEmptyView() {
		showLoadingDialog("请稍后...");
	}

	@Override
	public void onAddFailed(AddOrderResultInfo ac) {
		// Announces the incoming call, empties the grid, and stores the smsCode and clueId that
		// message 1002 and submitVerifyCode rely on.
		ToastUtils.showCenterText("电话拨打中...请注意接听来电");
		codeInput.reset();
		codeInput.clear();
		if (null != ac) {
			smsCode = ac.getCode();
			clueId = ac.getClue_id();
			if (!StringUtils3.isEmpty(smsCode) && !StringUtils3.isEmpty(clueId)) {
				resetState();
			}
		}
	}

	@Override
	public void setDialogMessageForPage(String errorMsg) {
		// Clears the stored codes, so a later 1002 retry would send empty smsCode and sourceCode.
		pendingMessage = "";
		smsCode = "";
		sourceCode = "";
		showToastIfNotEmpty(errorMsg);
	}

	@Override
	public void finishPage() {
		// Only closes the loading dialog; the screen stays open.
		dismissLoadingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and goes to onBackPressed, which asks before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
