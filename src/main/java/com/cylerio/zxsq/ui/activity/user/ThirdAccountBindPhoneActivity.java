/*
 * Screen where a user verifies a phone number with an SMS code and logs in with it. Tapping send
 * checks the number and asks UserApi for a code. On success a Handler runs a one-second countdown
 * that locks the send button; on failure the button is reset. Both edit texts share one
 * TextWatcher that enables login only when a code is typed and the phone number is valid. The SMS
 * content observer gets the same Handler, and its SMS case fills the code box if it is still
 * empty; login stores the user, broadcasts refresh actions and finishes with RESULT_OK.
 */
package com.cylerio.zxsq.ui.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.UserApi;
import unnamed.StringUtils3;
import unnamed.CityCache;
import unnamed.TrackClickListener;
import unnamed.SmsContentObserver;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.ApiCallback;

/**
 * Registers itself as the TextWatcher of both input boxes, so any edit in either one re-runs the
 * check in afterTextChanged.
 */
public class ThirdAccountBindPhoneActivity extends CopyOfBaseActivity implements TextWatcher {

	/**
	 * Re-read from the phone box by the send click, requestVerifyCode, login and every text
	 * change, so it holds the latest box content at those moments.
	 */
	private String phoneNumber;
	private String verifyCode;
	// 倒计时的秒数
	private int countdownRemaining;
	private EditText phoneEdit, verifyEdit;
	private Button sendVerifyButton, loginButton;
	private Handler countdownHandler;

	/**
	 * Message codes for countdownHandler: a tick, a reset of the send button, a lock of the send
	 * button, and an SMS body passed as a String in msg.obj.
	 */
	private static final int COUNTDOWN_MSG = 0;
	private static final int COUNTDOWN_FINISH_MSG = 1;
	private static final int COUNTDOWN_START_MSG = 2;
	private static final int SMS_RECEIVE_MSG = 1001;
	/**
	 * Delay in milliseconds between countdown ticks; with countdownLength at 60 the send button
	 * stays locked for about a minute.
	 */
	private final int retryDelayMs = 1000;
	private final int countdownLength = 60;
	private TextView protocolView;
	private CommonActionBar actionBar;
	private SmsContentObserver smsObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initViews();
		// The handler must exist before registerSmsObserver runs, because the observer is built
		// with countdownHandler and would get null otherwise.
		initCountdownHandler();
		countdownRemaining = countdownLength;
		registerSmsObserver();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.main_actionbar);
		actionBar.setActionBarTitle("验证手机");
		actionBar.setLeftImgBtnWithListener(R.drawable.ic_close,
				new TrackClickListener(pageName, "back") {
					@Override
					public void onViewClick(View view) {
						finish();
					}
				});
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.edtTxt_login_message_phonenumber);
		verifyEdit = (EditText) findViewById(R.id.edtTxt_login_message_verify);
		sendVerifyButton = (Button) findViewById(R.id.btn_login_message_send_verify);
		loginButton = (Button) findViewById(R.id.btn_login);
		protocolView = (TextView) findViewById(R.id.tv_login_message_protocal);

		phoneEdit.addTextChangedListener(this);
		verifyEdit.addTextChangedListener(this);

		sendVerifyButton.setOnClickListener(new TrackClickListener(pageName,
				"sendVerify") {
			@Override
			public void onViewClick(View view) {
				phoneNumber = phoneEdit.getText().toString();
				if (StringUtils3.isEmpty(phoneNumber)) {
					showToast("请先输入手机号");
					return;
				}
				// An empty number and a malformed number get different toasts; only a number that
				// passes isMobilePhone leads to a request.
				if (!AppUtils.isMobilePhone(phoneNumber)) {
					showToast("请输入正确的手机号");
					return;
				}
				if (AppUtils.isMobilePhone(phoneNumber)) {
					// Focus moves to the code box so the user can type the code while the request
					// is in flight.
					verifyEdit.requestFocus();
					requestVerifyCode();
				}
			}
		});
		loginButton.setOnClickListener(new TrackClickListener(pageName, "login") {
			@Override
			public void onViewClick(View view) {
				login();
			}
		});
		protocolView.setOnClickListener(new TrackClickListener(pageName,
				"userProtocal") {
			@Override
			public void onViewClick(View view) {
				PageNavigator.startActivity(ThirdAccountBindPhoneActivity.this,
						UserRegisterAgreementActicity.class);
			}
		});
		// 设置用户名输入框的默认值
		String cachePhoneNumber = CityCache.getMobile();
		// A cached mobile number is pre-filled only if it passes isMobilePhone, with the cursor
		// placed at its end and the keyboard kept hidden. Otherwise the box stays empty and the
		// keyboard is shown for typing.
		if (!StringUtils3.isEmpty(cachePhoneNumber)) {
			if (AppUtils.isMobilePhone(cachePhoneNumber)) {
				// 显示默认的手机号
				phoneEdit.setText(cachePhoneNumber);
				phoneEdit.setSelection(cachePhoneNumber.length());
				// 不激活键盘
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} else {
				// 激活键盘
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		} else {
			// 激活键盘
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	private void registerSmsObserver() {
		smsObserver = new SmsContentObserver(this, countdownHandler);
		// Watches the SMS provider URI and its descendants; this registration is undone by
		// unregisterSmsObserver in onDestroy.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterSmsObserver();
		// Drops pending tick, reset and SMS messages so the handler does not update views of a
		// destroyed activity.
		countdownHandler.removeCallbacksAndMessages(null);
	}

	private void unregisterSmsObserver() {
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
			showToast("请检测网络连接");
			return;
		}
		phoneNumber = phoneEdit.getText().toString();
		showLoadingDialog("请求中...");
		// The send button is not locked here; it is locked only after the server reports success,
		// so it can be tapped again while the dialog is up.
		UserApi.getInstance()
				.sendVerifyCode("login", phoneNumber)
				.subscribe(new ApiCallback<BaseResponse<VerificationCodeBean>>() {
					private String guoduCode;
					private String code;

					@Override
					public void onFailure(int statusCode, BaseResponse<VerificationCodeBean> response) {
						handleFailure(statusCode, response);
					}

					@Override
					public void onSuccess(BaseResponse<VerificationCodeBean> response) {
						handleSuccess(response);
					}

					public void handleSuccess(
							BaseResponse<VerificationCodeBean> response) {
						dismissLoadingDialogIfActive(ThirdAccountBindPhoneActivity.this);
						showToast("验证码发送成功，请查收");
						// Both values from the response data are cached in CityCache rather than
						// kept on this screen.
						guoduCode = response.getData().guoducode;
						code = response.getData().code;
						CityCache.saveGuoduCode(guoduCode);
						CityCache.setVerifyDigit(code);
						// Sends the lock message first, then scheduleCountdown posts the first
						// tick one second later.
						Message message = new Message();
						message.what = COUNTDOWN_START_MSG;
						countdownHandler.sendMessage(message);
						scheduleCountdown();
					}

					public void handleFailure(int statusCode,
							BaseResponse<VerificationCodeBean> response) {
						dismissLoadingDialogIfActive(ThirdAccountBindPhoneActivity.this);
						showToast(response.getMsg());
						Message message = new Message();
						message.what = COUNTDOWN_FINISH_MSG;
						// After one second this resets the count to countdownLength and makes the
						// send button clickable again, so the user can retry.
						countdownHandler.sendMessageDelayed(message, 1000);
					}

					@Override
					public void onError(Throwable throwable) {
						// A transport error only closes the dialog, with no toast and no change to
						// the send button.
						dismissLoadingDialogIfActive(ThirdAccountBindPhoneActivity.this);
					}
				});
	}

	/**
	 * 登录
	 */
	private void login() {
		if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
			showToast("请检测网络连接");
			return;
		}
		// The code is trimmed but the phone number is not, the same as in afterTextChanged.
		verifyCode = verifyEdit.getText().toString().trim();
		phoneNumber = phoneEdit.getText().toString();
		showLoadingDialog("请稍后，正在登录...");
		UserApi.getInstance()
				.loginWithCode(phoneNumber, verifyCode)
				.subscribe(new ApiCallback<BaseResponse<User>>() {

					@Override
					public void onFailure(int statusCode, BaseResponse<User> response) {
						handleFailure(statusCode, response);
					}

					@Override
					public void onSuccess(BaseResponse<User> response) {
						handleSuccess(response);
					}

					public void handleSuccess(BaseResponse<User> response) {
						showToast("登录成功");
						// onLoginSucceeded calls finish, but the two broadcasts and the dialog
						// dismissal below still run in this callback.
						onLoginSucceeded(response.getData());
						BroadcastHelper.sendBroadcast(
								ThirdAccountBindPhoneActivity.this,
								"action_order_refresh");
						BroadcastHelper.sendBroadcast(
								ThirdAccountBindPhoneActivity.this,
								"action_refresh_order_detail");
						dismissLoadingDialog();
					}

					public void handleFailure(int statusCode, BaseResponse<User> response) {
						showToast(response.getMsg());
						Logger.logDebug(response.getMsg());
						dismissLoadingDialog();
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 登录成功
	 *
	 * @param user
	 */
	protected void onLoginSucceeded(User user) {
		saveUser(user);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 保存用户
	 */
	private void saveUser(User user) {
		ZxsqApplication.getInstance().setUser(user);
		BroadcastHelper.sendBroadcast(getApplicationContext(), "action_user_login");
	}

	/**
	 * 安排倒计时
	 */
	protected void scheduleCountdown() {
		// When countdownRemaining is 2 this posts a tick, the tick lowers it to 1 and shows "1",
		// and the next call sees 1 and posts the finish message. From 60 the label counts 59 down
		// to 1 before the reset.
		Message message = new Message();
		if (countdownRemaining <= 1) {
			message.what = COUNTDOWN_FINISH_MSG;
		} else {
			message.what = COUNTDOWN_MSG;
		}
		countdownHandler.sendMessageDelayed(message, retryDelayMs);
	}

	private void initCountdownHandler() {
		countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case COUNTDOWN_MSG:
					// Lowers the count, shows it on the send button and schedules the next step,
					// so ticks chain one second apart.
					countdownRemaining--;
					sendVerifyButton.setText(countdownRemaining
							+ "\t秒后发送验证码");
					scheduleCountdown();
					break;
				case COUNTDOWN_FINISH_MSG:
					// Restores the full count so the next successful request starts again at
					// countdownLength.
					countdownRemaining = countdownLength;
					sendVerifyButton.setText("发送验证码");
					sendVerifyButton.setClickable(true);
					sendVerifyButton.setTextColor(getResources().getColor(
							R.color.orange_light));
					break;
				case COUNTDOWN_START_MSG:
					// 不可点击发送
					sendVerifyButton.setClickable(false);
					sendVerifyButton.setTextColor(getResources().getColor(
							R.color.color_cccccc));
					break;
				case SMS_RECEIVE_MSG:
					// Extracts a code from the SMS body and writes it into the code box only when
					// the user has not typed anything there, with the cursor at its end.
					String smsBody = (String) msg.obj;
					Logger.logDebug("smsBody received");
					String verifyCode = AppUtils.extractVerifyCode(smsBody);
					if (!StringUtils3.isEmpty(verifyCode)) {
						String inputCode = verifyEdit.getText().toString();
						if (StringUtils3.isEmpty(inputCode)) {
							verifyEdit.setText(verifyCode);
							verifyEdit.setSelection(verifyCode.length());
						}
					}
				default:
					break;
				}
			}
		};
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Login is enabled only when the trimmed code is non-empty and the untrimmed phone number
		// passes isMobilePhone. For example, a code of "  " with a valid number keeps the button
		// disabled.
		verifyCode = verifyEdit.getText().toString().trim();
		phoneNumber = phoneEdit.getText().toString();
		if (StringUtils3.isEmpty(verifyCode)) {
			loginButton.setEnabled(false);
			return;
		}
		if (verifyCode.length() == 0) {
			loginButton.setEnabled(false);
			return;
		}
		if (!AppUtils.isMobilePhone(phoneNumber)) {
			loginButton.setEnabled(false);
			return;
		}
		loginButton.setEnabled(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_third_account_bind_phone;
	}
}
