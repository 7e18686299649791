/*
 * Changes the account's phone number in two steps: request an SMS code for a new number under
 * CHECK_NEWMOBILE, then submit that code to changeMobile with the current number. A Handler drives
 * the UI state. Message 2 disables the send button, 0 ticks a one-second countdown, 1 re-enables
 * the button, 5 ends the session after success, and 1001 fills a code taken from an SMS body.
 * Network callbacks only post messages or change buttons, and onDestroy clears pending messages so
 * the countdown stops with the screen.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ApiManager;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BaseFocusChangeListener;
import unnamed.BroadcastHelper;
import unnamed.CityCache;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.VerifyCodeSender;
import unnamed.VerifyCodeSender.VerifyCodeListener;

/**
 * 类描述：新手机页面[新的和验证是一张页面了]
 */
public class ModifyNewPhoneNumberActivity extends CopyOfBaseActivity {

	/**
	 * Static, so it is shared by every instance. It is set only after the entered number passes
	 * the checks in the send handler, and submitPhoneChange reads it as the new number.
	 */
	public static String newPhoneNumber;

	/**
	 * Seconds left shown on the send button, reset to 60 each time a code is sent.
	 */
	private int countdown;

	/* ui */
	private CommonActionBar actionBar;
	private EditText phoneInput;
	private Button sendCodeButton;
	private EditText codeInput;
	private Button confirmButton;
	/**
	 * Trimmed text of the code field, refreshed on each edit.
	 */
	private String codeText;
	/**
	 * The logged-in user's number, used to reject an unchanged number and sent as the old number
	 * in changeMobile.
	 */
	private String currentPhone;

	private Handler handler;

	/**
	 * Milliseconds between countdown ticks, and the delay before restoring the button after a
	 * failed send.
	 */
	private final int messageDelay = 1000;
	private final int countdownSeconds = 60;
	private final int codeLength = 6;

	@Override
	public int getLayoutId() {
		return R.layout.activity_bind_new_phone;
	}

	@Override
	public void initView() {
		actionBar = (CommonActionBar) findViewById(R.id.modify_action_bar);
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
			@Override
			public void handleClick(View v) {
				AppUtils.hideKeyboard(phoneInput, ModifyNewPhoneNumberActivity.this);
				finish();
			}
		});
		actionBar.setActionBarTitle(getResources().getString(R.string.change_mobile));
	}

	@Override
	public void initData() {
		currentPhone = ZxsqApplication.getInstance().getUser().getMobile();
		phoneInput = (EditText) findViewById(R.id.et_new_phone);
		sendCodeButton = (Button) findViewById(R.id.btn_send_new_code);
		codeInput = (EditText) findViewById(R.id.et_new_verify);
		confirmButton = (Button) findViewById(R.id.btn_ensure);
		countdown = 60;

		phoneInput.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "newPhone") {
			@Override
			public void handleFocusChange(View v, boolean hasFocus) {
			}
		});

		codeInput.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "newCode") {
			@Override
			public void handleFocusChange(View v, boolean hasFocus) {
			}
		});

		sendCodeButton.setOnClickListener(new BaseClickListener(pageName, "sendverify") {
			@Override
			public void handleClick(View v) {
				// Empty input and the current number are rejected with a toast before any request
				// is made.
				String enteredPhone = phoneInput.getText().toString();
				if (StringUtils3.isEmpty(enteredPhone)) {
					ToastUtils.showCenterToast(ModifyNewPhoneNumberActivity.this, "请输入手机号");
					return;
				} else if (enteredPhone.equals(currentPhone)) {
					showToastIfNotEmpty(getString(R.string.modify_same_phone_number));
					return;
				}
				newPhoneNumber = enteredPhone;
				requestVerifyCode();
			}
		});

		confirmButton.setOnClickListener(new BaseClickListener(pageName, "ensuremodify") {
			@Override
			public void handleClick(View v) {
				// Blocks double submission while the request runs. Failure and error make the
				// button clickable again; success leaves it off.
				confirmButton.setClickable(false);
				submitPhoneChange();
			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				codeText = codeInput.getText().toString().trim();
				// The confirm button is enabled only when the trimmed code is non-empty; for
				// example "  " trims to "" and keeps it disabled.
				if (StringUtils3.isEmpty(codeText)) {
					confirmButton.setEnabled(false);
				} else if (codeText.length() == 0) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}
			}
		});
		initHandler();
	}

	/** 重置新手机号 **/

	private void submitPhoneChange() {
		final String payload = codeInput.getText().toString();
		ApiManager.getInstance().changeMobile(newPhoneNumber, currentPhone, payload, "CHECK_NEWMOBILE")
				.enqueue(new ResponseCallback<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						Message msg = new Message();
						// Message 5 shows the re-login notice, broadcasts the quit action and
						// finishes. The cached user is cleared and the new number saved in
						// CityCache.
						msg.what = 5;
						handler.sendMessage(msg);
						ZxsqApplication.getInstance().setUser(null);
						CityCache.saveMobile(newPhoneNumber);
						confirmButton.setClickable(false);
					}

					@Override
					public void onFailure(int resultState, BaseResponse response) {
						showToastClean(response.getMsg());
						confirmButton.setClickable(true);
					}

					@Override
					public void onError(Throwable cause) {
						showToastClean(cause.getMessage());
						confirmButton.setClickable(true);
					}
				});
	}

	private void requestVerifyCode() {
		// Checks connectivity first, so no loading dialog appears when offline.
		if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
			showToastIfNotEmpty("请检测网络连接");
			return;
		}

		showLoadingDialog("请求中...");
		// Records which number the code was requested for before the request goes out.
		CityCache.setLastCodeMobile(phoneInput.getText().toString());
		VerifyCodeSender.of("CHECK_NEWMOBILE").send(phoneInput.getText().toString())
				.setListener(new VerifyCodeListener() {

					@Override
					public void onCodeSent(VerificationCodeBean verification) {
						dismissLoadingDialogIfActive(ModifyNewPhoneNumberActivity.this);
						// Trace: 2 disables the button now, then ticks every second show 59 down
						// to 1, and at 1 tickCountdown posts 1 to restore it, about 60 seconds in
						// all.
						countdown = 60;
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
						tickCountdown();
					}

					@Override
					public void onError(String errorMsg, Throwable cause) {
						dismissLoadingDialogIfActive(ModifyNewPhoneNumberActivity.this);
						// With a throwable the message is shown as is, and the button is not reset
						// here.
						if (cause != null) {
							showToastIfNotEmpty(errorMsg);
						}
						// Without a throwable, the format error text is replaced by a local
						// message, and message 1 restores the button after one second.
						if (cause == null) {
							if (errorMsg.equals("mobile格式错误")) {
								showToastIfNotEmpty("手机号格式错误");
							} else {
								showToastIfNotEmpty(errorMsg);
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessageDelayed(msg, messageDelay);
						}
					}
				});
	}

	// 倒计时
	protected void tickCountdown() {
		Message msg = new Message();
		// Posts 1 instead of another tick once the count reaches 1, which ends the loop.
		if (countdown <= 1) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		handler.sendMessageDelayed(msg, messageDelay);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					countdown--;
					sendCodeButton.setText("已发送(" + countdown + ")");
					tickCountdown();
					break;
				case 1:
					sendCodeButton.setText("重新获取");
					sendCodeButton.setClickable(true);
					sendCodeButton.setTextColor(getResources().getColor(R.color.orange_light));
					break;
				case 2:
					sendCodeButton.setClickable(false);
					sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
					break;
				case 5:
					showToastIfNotEmpty("为确保您的账户安全，请您重新登录");
					AppUtils.hideKeyboard(phoneInput, ModifyNewPhoneNumberActivity.this);
					BroadcastHelper.sendBroadcast(ModifyNewPhoneNumberActivity.this,
							"action_notify_quit");
					finish();
					break;
				case 1001:
					// A code is filled in only when one is extracted and the field is still empty,
					// so typed input is never overwritten; the cursor is put after it.
					String smsBody = (String) msg.obj;
					Logger.logError("smsBody:" + smsBody);
					String code = AppUtils.extractVerifyCode(smsBody);
					if (!StringUtils3.isEmpty(code)) {
						if (StringUtils3.isEmpty(codeInput.getText().toString())) {
							codeInput.setText(code);
							codeInput.setSelection(code.length());
						}
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so no message updates views after the screen is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
