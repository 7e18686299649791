/*
 * Non-cancellable dialog that takes a mobile number, can request a verification code for it, and
 * submits the number, with the code when one is needed, through verifyAdCodeForUser. onCreate
 * finds the views, resets the countdown, creates timerHandler, binds the listeners and then fills
 * in the phone field. The code row is hidden only when a logged-in user's stored mobile equals the
 * typed number; submitting then needs no code. A 60-second countdown on the send button runs
 * through messages to timerHandler (0 tick, 1 finish, 2 start), and codeSent stops the button from
 * being re-enabled while it runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyDialog extends Dialog {
    private EditText phoneInput;
    private ViewGroup verifyContainer;
    private EditText verifyInput;
    private Button sendCodeButton;
    private TextView submitButton;
    private ImageView closeButton;
    private ImageView topImage;
    /**
     * True while a countdown is running; the phone watcher keeps the send button disabled while it
     * holds.
     */
    private boolean codeSent;
    private Context hostContext;
    private Handler timerHandler;
    private final int tickDelayMs = 1000;
    private final int totalSeconds = 60;
    /**
     * Seconds shown on the send button during a countdown; it starts at 0 and resetCountdown sets
     * it to totalSeconds before any send.
     */
    private int countdownLeft;
    /**
     * Last number a code was requested for or submitted; onUserResult uses it to fill in a local
     * user's missing mobile and to clear the cached number.
     */
    private String mobile = "";
    /**
     * Sent as ad_source with every submission.
     */
    private String source = "hz_goods_detail";

    public PhoneVerifyDialog(Context hostContext) {
        super(hostContext, R.style.MyDialogStyle);
        this.hostContext = hostContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_dialog_custom);
        phoneInput = (EditText) findViewById(R.id.edtTxt_login_message_phonenumber);
        verifyInput = (EditText) findViewById(R.id.edtTxt_login_message_verify);
        verifyContainer = (ViewGroup) verifyInput.getParent();
        sendCodeButton = (Button) findViewById(R.id.btn_login_message_send_verify);
        submitButton = (TextView) findViewById(R.id.tv_dialog_positive);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        topImage = (ImageView) findViewById(R.id.iv_news_top_img);
        // Forces the top image to redraw 200 ms after the content is set; the null check covers a
        // layout without that view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topImage != null) {
                    topImage.postInvalidate();
                }
            }
        }, 200);
        // On first creation countdownLeft is 0, so resetCountdown only sets it to 60 and never
        // touches timerHandler, which is still null at this point.
        resetCountdown();
        createTimerHandler();
        // Listeners are bound before initPhoneField, so setting the stored mobile fires the phone
        // watcher, which updates the send and submit buttons for that number.
        bindListeners();
        initPhoneField();
        // Back presses and outside touches do not close the dialog; only the close button, a
        // successful submission or the login redirect dismiss it.
        setCancelable(false);
    }

    private void initPhoneField() {
        User user = ZxsqApplication.getInstance().getUser();
        if (user != null) {
            // The cursor is moved to the end of the filled-in number; the length check avoids
            // setting a selection on empty text.
            phoneInput.setText(StringUtils3.defaultString(user.getMobile(), ""));
            if (phoneInput.getText().length() > 0)
                phoneInput.setSelection(phoneInput.getText().length());
        }

        String phone = phoneInput.getText().toString();
        updateVerifyVisibility(phone);

        // 已登录且手机号不为空时，不能修改
        if (ZxsqApplication.getInstance().isLogged()) {
            // user is read here without a null check, so a logged-in state must always come with a
            // non-null getUser().
            phoneInput.setEnabled(StringUtils3.isEmpty(user.getMobile()) ? true : false);
        }
    }

    private void updateVerifyVisibility(String phone) {
        User user = ZxsqApplication.getInstance().getUser();
        // The code row is shown unless all of these hold: logged in, a user exists, it has a
        // mobile, and that mobile equals the typed phone. A logged-in user with stored mobile A
        // who types B sees the row and must enter a code.
        if (!ZxsqApplication.getInstance().isLogged() ||
                user == null ||
                StringUtils3.isEmpty(user.getMobile()) ||
                !StringUtils3.defaultString(user.getMobile(), "").equals(phone)
                ) {
            verifyContainer.setVisibility(View.VISIBLE);
        } else {
            verifyContainer.setVisibility(View.GONE);
        }

        // Submit is enabled at once only when no code is needed; otherwise the text watchers
        // enable it once isFormValid passes.
        submitButton.setEnabled(verifyContainer.getVisibility() == View.GONE ? true : false);
    }

    private void bindListeners() {
        // 手机号输入框
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The send button is enabled only for a non-empty number that
                // AppUtils.isMobilePhone accepts, and only while no countdown is running.
                if (!StringUtils3.isEmpty(phone) && AppUtils.isMobilePhone(phone) && !codeSent) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }

                // Visibility is re-evaluated only while verifyContainer is enabled; clicking the
                // phone field sets it enabled.
                if (verifyContainer.isEnabled()) {
                    updateVerifyVisibility(s.toString());
                }

                // This runs after any visibility update, so isFormValid sees whether the code row
                // is currently shown.
                submitButton.setEnabled(isFormValid(s.toString(), verifyInput.getText().toString()));
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // On focus the cursor moves to the end, so typing continues after the filled-in
                // number.
                if (hasFocus && phoneInput.getText().length() > 0) {
                    phoneInput.setSelection(phoneInput.getText().length());
                }
            }
        });

        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                verifyContainer.setEnabled(true);
            }
        });

        // 验证码输入框
        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(isFormValid(phoneInput.getText().toString(), s.toString()));
            }
        });

        // The keyboard is hidden before the code request opens its loading dialog.
        sendCodeButton.setOnClickListener(new BaseClickListener(hostContext.getClass().getSimpleName(), "sendVerify") {
            @Override
            public void handleClick(View view) {
                // 获取验证码
                AppUtils.hideKeyboard(view, hostContext);
                requestVerifyCode();
            }
        });

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            // Kept per listener instance and starting at 0, so the first click always passes the
            // 800 ms check.
            private long lastClickTime; // 上次点击时间

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                long clickTime = System.currentTimeMillis(); // 本次点击时间
                // 防止重复点击（两次点击时间必须在指定间隔时间外）
                if ((clickTime - lastClickTime) < (800)) {
                    Logger.logError("请不要频繁操作");
                    return;
                }

                lastClickTime = clickTime;
                String phone = phoneInput.getText().toString();
                // The checks run in order (empty phone, missing code while the row is shown,
                // invalid number), and only the first failure is toasted.
                if (StringUtils3.isEmpty(phone)) {
                    ToastUtils.showCenterToast(null, "手机号码不能为空");
                } else if (verifyContainer.getVisibility() == View.VISIBLE && verifyInput.getText().toString().length() <= 0) {
                    ToastUtils.showCenterToast(null, "验证码不能为空");
                } else if (!AppUtils.isMobilePhone(phone)) {
                    ToastUtils.showCenterToast(null, "请输入有效手机号");
                } else {
                    submitRegistration();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    // The event is reported right after the request is queued, before its result
                    // arrives, so it counts attempts rather than successes.
                    EventReporter.getInstance().reportEventWithMap(hostContext.getClass().getSimpleName(), "submit", params);
                }
            }
        });

        closeButton.setOnClickListener(new BaseClickListener(hostContext.getClass().getSimpleName(), "close") {
            @Override
            public void handleClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Returns true whenever the code row is hidden; otherwise it needs a non-empty phone that
     * passes isMobilePhone and a code of at least 4 characters, so "123" fails and "1234" passes.
     */
    private boolean isFormValid(String phone, String verifyCode) {
        if (verifyContainer.getVisibility() == View.GONE) {
            return true;
        }

        if (StringUtils3.isEmpty(phone) || StringUtils3.isEmpty(verifyCode) || verifyCode.length() <= 3 ||
                !AppUtils.isMobilePhone(phone)) {
            return false;
        }

        return true;
    }

    /**
     * When countdownLeft is already at 60 it also posts message 2, which disables the send button
     * and focuses the code field; below 60 it only sets the count back to 60, and a tick already
     * queued keeps counting down from there. Either way codeSent is cleared.
     */
    public void resetCountdown() {
        if (countdownLeft >= totalSeconds) {
            countdownLeft = totalSeconds;
            final Message message = new Message();
            message.what = 2;
            timerHandler.sendMessage(message);
        } else if (countdownLeft < totalSeconds) {
            countdownLeft = totalSeconds;
        }
        codeSent = false;
    }

    /**
     * Queues the next message one second ahead: 1 (finish) when countdownLeft is 1 or less,
     * otherwise 0 (tick). Starting from 60, the ticks show 59 down to 1, and the tick that shows 1
     * queues the finish, which restores the send label and re-enables the button.
     */
    protected void scheduleCountdownTick() {
        final Message message = new Message();
        if (1 >= countdownLeft) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        timerHandler.sendMessageDelayed(message, tickDelayMs);
    }

    private void createTimerHandler() {
        // A Handler built without a Looper uses the current thread's looper; onCreate runs on the
        // UI thread, so every view update in handleMessage runs there.
        timerHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                switch (message.what) {

                    case 1: {
                        // 60s后重新获取
                        countdownLeft = totalSeconds;
                        sendCodeButton.setText("发送验证码");
                        sendCodeButton.setEnabled(true);
                        codeSent = false;
                        break;
                    }

                    // Each tick lowers the count, shows it on the button and queues the next
                    // message; codeSent stays true, so the phone watcher cannot re-enable sending
                    // mid-countdown.
                    case 0: {
                        countdownLeft--;
                        sendCodeButton.setText(String.format("已发送(%s)", String.valueOf(countdownLeft)));
                        scheduleCountdownTick();
                        codeSent = true;
                        break;
                    }

                    // Starts a countdown: the count is set to 60, sending is disabled, and the
                    // code field gets focus with the keyboard shown after 200 ms. codeSent is
                    // cleared here and set by the first tick a second later.
                    case 2: {
                        countdownLeft = totalSeconds;
                        sendCodeButton.setEnabled(false);
                        codeSent = false;
                        verifyInput.requestFocus();
                        focusAndShowKeyboard(verifyInput, 200);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }


    private void requestVerifyCode() {
        // When offline, only a toast is shown; no loading dialog appears and no request is made.
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null, "请检测网络连接");
            return;
        }

        mobile = phoneInput.getText().toString();
        final LoadingDialog loadingDialog = new LoadingDialog(hostContext);
        loadingDialog.show();
        VdsAgent.showDialog((Dialog) loadingDialog);
        // The number is cached before the request; onUserResult clears it once a submission
        // returns a user with an id.
        CityCache.saveMobile(mobile);
        VerifyCodeSender.of("verify_advice").send(mobile).setListener(new VerifyCodeSender.VerifyCodeListener() {
            @Override
            public void onCodeSent(VerificationCodeBean obj) {
                loadingDialog.dismiss();
                EventReporter.getInstance().reportEvent(hostContext.getClass().getSimpleName(), "codeSuccess");
                Message message = new Message();
                message.what = 2;
                // Message 2 is queued at once to start the countdown, and the call below queues
                // the first tick a second later. Both run in order on timerHandler.
                timerHandler.sendMessage(message);
                scheduleCountdownTick();
            }

            @Override
            public void onError(String message, Throwable t) {
                loadingDialog.dismiss();
                // codeError is reported only when no Throwable came with the failure; the toast
                // below shows either way.
                if (t == null) {
                    EventReporter.getInstance().reportEvent(hostContext.getClass().getSimpleName(), "codeError");
                }
                if (!StringUtils3.isEmpty(message)) {
                    ToastUtils.showCenterToast(null, message);
                } else {
                    ToastUtils.showCenterToast(null, "验证码获取失败");
                }
            }
        });
    }


    private void submitRegistration() {
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null, "请检测网络连接");
            return;
        }

        hideKeyboard();
        String verifyCode = verifyInput.getText().toString().trim();
        mobile = phoneInput.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_mobile", mobile);
        params.put("ad_source", source);
        // The code is included only when the row is shown, so a logged-in user submitting their
        // stored number sends just ad_mobile and ad_source.
        if (verifyContainer.getVisibility() == View.VISIBLE) {
            params.put("code", verifyCode);
        }

        final LoadingDialog loadingDialog = new LoadingDialog(hostContext);
        loadingDialog.show();
        VdsAgent.showDialog((Dialog) loadingDialog);
        ApiManager.getInstance().getCommonApi().verifyAdCodeForUser(params).enqueue(new ResponseCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                loadingDialog.dismiss();
                EventReporter.getInstance().reportEvent(hostContext.getClass().getSimpleName(), "NewsSuccess");
                // If the returned user has is_old_user equal to "1" (a missing value counts as
                // "0"), the dialog stays open and a login prompt is shown. Otherwise it toasts the
                // notice or a default text, resets the countdown, dismisses and passes the
                // returned user to onUserResult.
                if (null != response.getData() && StringUtils3.defaultString(response.getData().getIs_old_user(), "0").equals("1")) {
                    showLoginPrompt(response.getData().getTxt());
                } else {
                    ToastUtils.showCenterToast(null, StringUtils3.defaultString(response.getNotice(), "号码已经提交，请等待客服联系"));
                    // 重置计时器
                    resetCountdown();
                    // 客户信息提交完成
                    dismiss();
                    onUserResult(response.getData());
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<User> response) {
                loadingDialog.dismiss();
                EventReporter.getInstance().reportEvent(hostContext.getClass().getSimpleName(), "NewsError");
                // The server notice is preferred; the fallback toast is shown only when it is
                // empty.
                if (!StringUtils3.isEmpty(response.getNotice())) {
                    ToastUtils.showCenterToast(null, response.getNotice());
                } else {
                    ToastUtils.showCenterToast(null, "验证码错误");
                }
            }

            @Override
            public void onError(Throwable error) {
                loadingDialog.dismiss();
                EventReporter.getInstance().reportEvent(hostContext.getClass().getSimpleName(), "NewsError");
                ToastUtils.showCenterToast(null, error.getMessage());
            }
        });

    }

    private void showLoginPrompt(String msg) {
        // The negative button leads to login with the typed number, and the positive button only
        // closes the prompt, leaving this dialog open.
        final MessageDialog2 prompt = new MessageDialog2(hostContext);
        prompt.setMessageGravity(Gravity.CENTER);
        prompt.setMessage(msg);
        prompt.setNegativeButton("用该手机去登录", new BaseClickListener(hostContext.getClass().getSimpleName(), "goLogin") {
            @Override
            public void handleClick(View view) {
                prompt.dismiss();
                Bundle extras = new Bundle();
                extras.putString("mobile", phoneInput.getText().toString());
                // hostContext is cast to Activity here, so this path needs the dialog to be built
                // with an Activity; the typed number goes into the extras under "mobile".
                PageNavigator.startLoginForResult((Activity) hostContext, -1, extras);
                // 跳转登录后，关闭当前对话框
                dismiss();
            }
        });

        prompt.setPositiveButton("取消", new BaseClickListener(hostContext.getClass().getSimpleName(), "cancelLogin") {
            @Override
            public void handleClick(View view) {
                prompt.dismiss();
            }
        });
        prompt.show();
        VdsAgent.showDialog((Dialog) prompt);
    }

    /**
     * Handles three cases. With a null user, under isOtherLogin a local user with no mobile gets
     * the submitted number and is saved. With a user but no user_id, nothing happens. Otherwise
     * the cached number is cleared, the returned user becomes the current user and the keyboard is
     * hidden.
     */
    protected void onUserResult(User user) {
        if (null == user) {
            // 未返回用户信息时，为没有手机号的本地用户补上提交的手机号
            if (ZxsqApplication.getInstance().isOtherLogin()) {
                User localUser = ZxsqApplication.getInstance().getUser();
                if (localUser != null && StringUtils3.isEmpty(localUser.getMobile())) {
                    localUser.setMobile(mobile);
                    saveUser(localUser);
                }
            }
            return;
        }

        if (StringUtils3.isEmpty(user.getUser_id())) {
            return;
        }
        CityCache.clearMobile(mobile);
        saveUser(user);
        hideKeyboard();
    }

        private void saveUser(User user) {
            // Replaces the application's current user with the given one.
            ZxsqApplication.getInstance().setUser(user);
        }

        public void focusAndShowKeyboard(final View view, long delayMs) {
            // Focus and the soft keyboard are requested after delayMs through a Handler on the
            // calling thread, so the view must still be attached when the delay ends.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    view.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) hostContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, delayMs);
        }

        public void hideKeyboard() {
            // Hides the keyboard only when a view in this dialog has focus and a window token;
            // otherwise it does nothing.
            if (null != getCurrentFocus() && null != getCurrentFocus().getWindowToken()) {
                InputMethodManager imm = (InputMethodManager) hostContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
}
