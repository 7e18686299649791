/*
 * Drives two login routes that both end in onLoginSuccess. The code route validates the number,
 * asks the server for an SMS or voice code, and on success starts a 60-second lock on the send
 * button; login then posts the trimmed mobile and code and takes the returned User. The WeChat
 * route hands the authorized profile to BoundMobilePhoneActivity and resumes in onActivityResult.
 * The countdown is a chain of Handler messages that reads and writes the countdown field, so
 * initListener has to create the handler before any code request can succeed.
 */
package com.cylerio.zxsq.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.LoginOtherBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.account.BoundMobilePhoneActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils;
import unnamed.BroadcastHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogButtonListener;
import unnamed.StringUtils3;

/**
 * 手机号 + 短信/语音验证码登录，或微信登录（取得微信授权后到 BoundMobilePhoneActivity 绑定手机号）。登录成功后用户保存在
 * ZxsqApplication，发出 action_user_login 广播，以 RESULT_OK 返回调用方。可由 "mobile" 预填手机号。
 */
public class UserMessageLoginActivity extends CopyOfBaseActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;

    /**
     * Bound to the looper of the thread that runs initListener. Each tick it handles posts the
     * next one, so a started countdown is a self-renewing chain of messages.
     */
    private Handler countdownHandler;
    /**
     * Seconds left, shown on the button; reset to maxCountdown on every start and decremented once
     * per tick.
     */
    private int countdown;
    /**
     * Delay between ticks in milliseconds: 1000 means one decrement per second.
     */
    private final int tickInterval = 1000;
    private final int maxCountdown = 60;

    private String presetMobile;
    /**
     * Kept as a field so its own buttons can dismiss it, and so a dialog still showing is
     * dismissed before a new one replaces it.
     */
    private ConfirmDialog voiceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_message_login;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            presetMobile = intent.getStringExtra("mobile");
        }
    }

    @Override
    public void initView() {
        CommonActionBar bar = (CommonActionBar) findViewById(R.id.login_action_bar);
        bar.setActionBarTitle("手机号登录");
        bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View view) {
                hideKeyboard();
                onBackPressed();
            }
        });
        phoneInput = (EditText) findViewById(R.id.et_login_phone);
        codeInput = (EditText) findViewById(R.id.et_login_code);
        sendCodeButton = (Button) findViewById(R.id.btn_login_send_code);
        // Writes in the preset number and puts the cursor after its last character; for example,
        // an 11-digit number gives selection 11.
        if (!StringUtils3.isEmpty(presetMobile)) {
            phoneInput.setText(presetMobile);
            phoneInput.setSelection(presetMobile.length());
        }
    }

    @Override
    public void initListener() {
        countdown = maxCountdown;
        initHandler();
        sendCodeButton.setOnClickListener(new DialogButtonListener(pageName, "sendVerify") {
            @Override
            public void handleClick(View view) {
                if (checkPhoneNumber()) {
                    sendVerifyCode();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_login_voice_code)).setOnClickListener(new DialogButtonListener(pageName, "sendVoice") {
            @Override
            public void handleClick(View view) {
                // The voice route asks for confirmation first; the number is checked again when
                // the user confirms, because the field can change while the dialog is open.
                if (checkPhoneNumber()) {
                    showVoiceDialog();
                }
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new DialogButtonListener(pageName, "login") {
            @Override
            public void handleClick(View view) {
                login();
            }
        });
        findViewById(R.id.tv_login_wechat).setOnClickListener(new DialogButtonListener(pageName, "wechatLogin") {
            @Override
            public void handleClick(View view) {
                loginWithWechat();
            }
        });
        findViewById(R.id.tv_login_agreement).setOnClickListener(new DialogButtonListener(pageName, "agreement") {
            @Override
            public void handleClick(View view) {
                startActivity(new Intent(UserMessageLoginActivity.this, UserRegisterAgreementActicity.class));
            }
        });
    }

    /**
     * 手机号为空或格式不对时提示并返回 false。
     */
    private boolean checkPhoneNumber() {
        // Trimmed before checking. The request methods read and trim the field again themselves,
        // so what is sent matches what passed here as long as the field is unchanged.
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils3.isEmpty(phone)) {
            showToastIfNotEmpty("请输入手机号码");
            return false;
        }
        if (!AppUtils.isMobilePhone(phone)) {
            showToastIfNotEmpty("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void sendVerifyCode() {
        showLoadingDialog("请求中...");
        // Sends the fixed purpose string "login" with the trimmed number; each of the three
        // callbacks dismisses the loading dialog shown above.
        ApiManager.getInstance().getUserApi().sendVerifyCode("login", phoneInput.getText().toString().trim())
                .enqueue(new ApiCallback<BaseResponse<VerificationCodeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerificationCodeBean> response) {
                        dismissLoadingDialog();
                        showToastIfNotEmpty("验证码发送成功，请查收");
                        // The countdown starts only after the server accepts, so a failed request
                        // leaves the button clickable for a retry.
                        startCountdown();
                        codeInput.requestFocus();
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<VerificationCodeBean> response) {
                        dismissLoadingDialog();
                        // A failure shows the server's message; onError below shows the
                        // exception's message instead.
                        showToastIfNotEmpty(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoadingDialog();
                        showToastIfNotEmpty(t.getMessage());
                    }
                });
    }

    private void showVoiceDialog() {
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        voiceDialog = new ConfirmDialog(this);
        voiceDialog.setMessage("我们将以电话形式告知您验证码，请注意接听来电。");
        voiceDialog.setPositiveButton("确认", new DialogButtonListener(pageName, "VoiceSendEnsure") {
            @Override
            public void handleClick(View view) {
                voiceDialog.dismiss();
                if (checkPhoneNumber()) {
                    sendVoiceCode();
                }
            }
        });
        voiceDialog.setNegativeButton("取消", new DialogButtonListener(pageName, "VoiceSendCancel") {
            @Override
            public void handleClick(View view) {
                voiceDialog.dismiss();
            }
        });
        voiceDialog.show();
    }

    private void sendVoiceCode() {
        showLoadingDialog("请求中...");
        Map<String, String> params = new HashMap<>(2);
        params.put("mobile", phoneInput.getText().toString().trim());
        // Unlike the SMS request, this one sends the number in a map under "mobile"; success
        // starts the same countdown an SMS code does.
        ApiManager.getInstance().getUserApi().requestSmsCode(params).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoadingDialog();
                showToastIfNotEmpty("请注意接听来电");
                startCountdown();
                codeInput.requestFocus();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                dismissLoadingDialog();
                showToastIfNotEmpty(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                showToastIfNotEmpty(t.getMessage());
            }
        });
    }

    private void login() {
        // Checks run in order, number first and then code; if either fails, a toast is shown and
        // nothing is sent.
        if (!checkPhoneNumber()) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (StringUtils3.isEmpty(code)) {
            showToastIfNotEmpty("请输入验证码");
            return;
        }
        showLoadingDialog("请稍后，正在登录...");
        Map<String, String> params = new HashMap<>(2);
        params.put("mobile", phoneInput.getText().toString().trim());
        params.put("code", code);
        ApiManager.getInstance().getUserApi().login(params).enqueue(new ApiCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                dismissLoadingDialog();
                // A success response without a User is treated as a failure: its message is shown
                // and the page stays open.
                if (response.getData() == null) {
                    showToastIfNotEmpty(response.getMsg());
                    return;
                }
                showToastIfNotEmpty("登录成功");
                onLoginSuccess(response.getData());
            }

            @Override
            public void onFailure(int code, BaseResponse<User> response) {
                dismissLoadingDialog();
                showToastIfNotEmpty(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                showToastIfNotEmpty(t.getMessage());
            }
        });
    }

    /**
     * 微信授权取得资料后打开绑定手机号页（请求码 1365），绑定成功即登录；没有安装微信时提示安装。
     */
    private void loginWithWechat() {
        // The listener is set on each tap before the request starts, so the callbacks below are in
        // place when showUser reports back.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                // Each callback switches to the UI thread with runOnUiThread before showing a
                // toast or starting an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The platform's exported data is a JSON string, parsed into a
                        // LoginOtherBean for the binding page.
                        BoundMobilePhoneActivity.start(UserMessageLoginActivity.this,
                                JSON.parseObject(platform.getDb().exportData(), LoginOtherBean.class));
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing WeChat client gets its own message; any other error gets a
                        // generic failure message.
                        showToastIfNotEmpty(throwable instanceof WechatClientNotExistException ? "请安装微信" : "微信登录失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastIfNotEmpty("取消登录");
                    }
                });
            }
        });
        wechat.SSOSetting(false);
        wechat.showUser(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BoundMobilePhoneActivity 绑定成功时已保存用户
        if (requestCode == 1365 && resultCode == RESULT_OK && ZxsqApplication.getInstance().isLogged()) {
            onLoginSuccess(ZxsqApplication.getInstance().getUser());
        }
    }

    /**
     * Shared end of both routes. On the WeChat route it stores again the user the binding page
     * already saved; it also broadcasts an order-detail refresh and hides the keyboard before
     * finishing.
     */
    private void onLoginSuccess(User user) {
        ZxsqApplication.getInstance().setUser(user);
        BroadcastHelper.sendBroadcast(getApplicationContext(), "action_user_login");
        BroadcastHelper.sendBroadcast(getApplicationContext(), "action_refresh_order_detail");
        hideKeyboard();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * removeMessages(0) drops a pending tick, so tapping again while a chain runs does not start a
     * second chain that would count down twice a second. Message 2 disables the button at once, a
     * second before the first tick.
     */
    private void startCountdown() {
        countdown = maxCountdown;
        countdownHandler.removeMessages(0);
        Message msg = new Message();
        msg.what = 2;
        countdownHandler.sendMessage(msg);
        scheduleTick();
    }

    /**
     * Tracing from 60: the first tick, one second later, shows 59. The tick that brings the
     * counter to 1 schedules message 1, so one second after 已发送(1) the button reads 重新获取 and is
     * clickable again, 60 seconds in all.
     */
    private void scheduleTick() {
        Message message = new Message();
        message.what = countdown <= 1 ? 1 : 0;
        countdownHandler.sendMessageDelayed(message, tickInterval);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // 0 倒计时，1 恢复"重新获取"，2 倒计时中不可点击
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        countdown--;
                        sendCodeButton.setText("已发送(" + countdown + ")");
                        scheduleTick();
                        break;
                    case 1:
                        sendCodeButton.setText("重新获取");
                        sendCodeButton.setClickable(true);
                        break;
                    case 2:
                        sendCodeButton.setClickable(false);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Queued delayed ticks keep the handler, and with it this activity, alive; clearing them
        // stops a tick from updating the button after the page is destroyed. The null check covers
        // a destroy before initListener has run.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
