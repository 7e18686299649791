/*
 * First step of changing the bound phone number: shows the current number masked, sends a
 * verification code to it, and checks the code the user types with the server. Sending starts a
 * 60-second countdown on the send button. A correct code opens ModifyNewPhoneNumberActivity. All
 * UI changes run through one Handler keyed by message codes: 0 counts down, 1 re-enables the
 * button, 2 greys it out, 5 moves on, and 1001 fills the code in from an SMS body. onDestroy drops
 * any pending messages.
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
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.VerifyCodeSender;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.CityCache;
import unnamed.BaseClickListener;
import unnamed.BaseFocusChangeListener;

/**
 * @directions 绑定手机（第一步、验证用户身份）
 */
public class BindMobilePhoneActivity extends CopyOfBaseActivity {

    /**
     * Holds the remaining seconds. It is reset to countdownSeconds in initData and after each
     * successful send, and decremented by handler case 0.
     */
    private int countdown; //倒计时
    private final int countdownSeconds = 60;
    /**
     * Serves both as the countdown tick interval and as the delay before the button comes back
     * after a failed send.
     */
    private final int retryDelayMillis = 1000;

    private Button sendCodeButton;
    private EditText verifyCodeInput;
    private Button nextButton;
    /**
     * Trimmed input written by the text watcher; verifyOldMobile reads the input again into its
     * own local variable.
     */
    private String verifyCode;

    /**
     * Read from the current user in initData and used unmasked for both sending and checking the
     * code.
     */
    private String oldMobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) this.findViewById(R.id.bind_action_bar);
        actionBar.setActionBarTitle(getString(R.string.change_mobile));
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "back") {

                    @Override
                    public void handleClick(View v) {
                        // The keyboard is hidden before finishing so it does not stay open over
                        // the previous screen.
                        AppUtils.hideKeyboard(verifyCodeInput, BindMobilePhoneActivity.this);
                        BindMobilePhoneActivity.this.finish();
                    }
                });
    }

    @Override
    public void initData() {
        EditText oldPhone = (EditText) findViewById(R.id.et_old_phone);
        sendCodeButton = (Button) findViewById(R.id.btn_bind_phone_verify);
        verifyCodeInput = (EditText) findViewById(R.id.et_input_verity);
        nextButton = (Button) findViewById(R.id.btn_next);
        countdown = countdownSeconds;

        oldMobile = ZxsqApplication.getInstance().getUser().getMobile();
        // Only the masked form is displayed, while the full number is kept in oldMobile for the
        // requests.
        oldPhone.setText(AppUtils.maskPhone(oldMobile));

        verifyCodeInput.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "oldVerify") {
            @Override
            public void handleFocusChange(View v, boolean hasFocus) {

            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when the trimmed text is non-empty, so input made only of
                // spaces keeps it disabled.
                verifyCode = verifyCodeInput.getText().toString().trim();
                if (StringUtils3.isEmpty(verifyCode)) {
                    nextButton.setEnabled(false);
                } else {
                    if (verifyCode.length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            }
        });

        sendCodeButton.setOnClickListener(new BaseClickListener(pageName, "sendVeriry") {

            @Override
            public void handleClick(View v) {
                sendVerifyCode();
            }
        });

        nextButton.setOnClickListener(new BaseClickListener(pageName, "next") {

            @Override
            public void handleClick(View v) {
                //验证原来的手机号
                verifyOldMobile();
            }
        });


        // The handler is created last in initData, while the messages posted to it come only from
        // clicks and network callbacks that happen later.
        initHandler();

    }

    private void verifyOldMobile() {
        // Like the watcher, this reads the input trimmed, so surrounding spaces are not sent to
        // the server.
        String verifyCode = verifyCodeInput.getText().toString().trim();

        // Sends the code with the "CHECK_OLDMOBILE" type. On success, message 5 is posted so the
        // navigation runs on the handler's thread rather than inside the callback.
        ApiManager.getInstance().verifyCode("CHECK_OLDMOBILE",
                oldMobile, verifyCode).execute(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // 验证成功
                Message msg = new Message();
                msg.what = 5;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, BaseResponse errorResponse) {
                // 验证失败
                showToastIfNotEmpty(AppUtils.stripBrackets(errorResponse.getMsg()));
            }

            @Override
            public void onError(Throwable error) {
                showToastIfNotEmpty(AppUtils.stripBrackets(error.getMessage()));
            }
        });
    }

    private void sendVerifyCode() {

        // The network check runs before the loading dialog, so when offline there is no dialog to
        // dismiss.
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            showToastIfNotEmpty("请检测网络连接");
            return;
        }
        showLoadingDialog("请求中...");
        CityCache.saveMobile(oldMobile);
        VerifyCodeSender.of("CHECK_OLDMOBILE")
                .send(oldMobile).setListener(new VerifyCodeSender.VerifyCodeListener() {
            @Override
            public void onCodeSent(VerificationCodeBean verificationCode) {
                dismissLoadingDialogIfActive(BindMobilePhoneActivity.this);
                // The countdown is reset before message 2 greys the button and the first tick is
                // scheduled. The first text shown one second later is "(59)".
                countdown = countdownSeconds;//初始化短信记时
                Message msg = new Message();
                msg.what = 2;// 2:按钮状态设置未不可点击 并开始计时
                handler.sendMessage(msg);
                scheduleCountdown();
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                dismissLoadingDialogIfActive(BindMobilePhoneActivity.this);
                showToastIfNotEmpty(errMsg);
                // Only an error without a Throwable brings the button back, after
                // retryDelayMillis; with a Throwable the button is left as it is.
                if (error == null) {
                    Message msg = new Message();
                    msg.what = 1;// 1:按钮状态设置未可点击
                    handler.sendMessageDelayed(msg, retryDelayMillis);
                }
            }
        });

    }

    /**
     * 安排倒计时
     */
    protected void scheduleCountdown() {
        // Each tick posts one delayed message. While countdown is above 1 it posts 0, which
        // decrements and schedules the next tick; at 1 it posts 1 instead. From 60 the button
        // shows 59 down to 1, and one second later the send button is restored.
        Message msg = new Message();
        if (countdown <= 1)
            msg.what = 1;// 1:按钮状态设置未可点击|倒计时结束
        else
            msg.what = 0;// 0:设置倒计秒显示时
        handler.sendMessageDelayed(msg, retryDelayMillis);
    }

    private Handler handler;

    private void initHandler() {
        // The no-argument Handler is bound to the looper of the thread that calls initHandler, and
        // every case runs there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        countdown--;
                        sendCodeButton.setText("已发送(" + countdown + ")");
                        scheduleCountdown();
                        break;
                    case 1:
                        sendCodeButton.setText("重新获取");
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setTextColor(getResources().getColor(
                                R.color.orange_light));
                        break;
                    case 2:
                        // setClickable(false) blocks further sends while the grey text color shows
                        // the waiting state; case 1 undoes both.
                        sendCodeButton.setClickable(false);
                        sendCodeButton.setTextColor(getResources().getColor(
                                R.color.color_cccccc));
                        break;
                    case 5:
                        PageNavigator.startActivity(BindMobilePhoneActivity.this,
                                ModifyNewPhoneNumberActivity.class, true);
                        break;
                    // The SMS body arrives in msg.obj. A code parsed from it is filled in only
                    // when the input is empty, so anything the user typed is not overwritten. The
                    // cursor is then moved to the end.
                    case 1001:
                        String body = (String) msg.obj;
                        Logger.logError("smsBody:" + body);
                        String verifyCode = AppUtils.extractVerifyCode(body);
                        if (!StringUtils3.isEmpty(verifyCode)) { // parse success
                            // 仅当输入框为空 才自动填写
                            if (StringUtils3.isEmpty(verifyCodeInput.getText().toString())) {
                                verifyCodeInput.setText(verifyCode);
                                verifyCodeInput.setSelection(verifyCode.length());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing every callback and message stops pending countdown ticks and delayed
            // messages from touching views after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
