/*
 * Lets a user signed in through a third-party account attach a mobile number. It checks the typed
 * number, requests a code by SMS or voice call, and then submits the number, the code and the
 * third-party profile to the user API. A Handler drives the send-code button through message codes
 * 0–3, and the verification callbacks post into it, so initHandler must have run before any code
 * is sent. The flag in the server reply decides what happens next: save the returned user and
 * leave, show the server message, or offer dialogs to log in with the existing account or clear
 * the form and rebind. Back presses are held by a dialog when the page was opened from the red
 * packet entry and the third-party user still has no mobile.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.LoginOtherBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.Logger;
import unnamed.BaseFocusChangeListener;
import unnamed.BroadcastHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogButtonListener;
import unnamed.MobileContract;
import unnamed.MobilePresenter;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.CityCache;
import unnamed.UserView;
import unnamed.VerifyCodeSender;
import unnamed.ApiManager;

public class BoundMobilePhoneActivity extends CopyOfBaseActivity implements UserView {

    // 用户输入的手机号
    private String phoneNumber;

    private Button sendCodeButton;

    private EditText phoneInput;

    private EditText codeInput;

    /**
     * Created in initHandler at the end of initData. What 0 is a countdown tick, 1 re-enables the
     * button as "重新获取", 2 disables and greys it, 3 restores the "获取验证码" label, 1001 fills in a
     * code from an SMS body, and 5 opens the change-number page.
     */
    private Handler countdownHandler;

    // 计数变量
    private int countdown;

    // 切换间隔
    private final int tickInterval = 1 * 1000;

    // 倒计时重置
    private final int maxCountdown = 60;

    // 点击语音发送的时间
    private long lastVoiceSendTime = 0;

    // 语音拨打确认框
    private ConfirmDialog voiceDialog;

    /**
     * Used only for the voice-code request from the confirm dialog.
     */
    private MobileContract presenter;

    /**
     * True only when the intent carries FROM_REDPACKET; it enables the leave-confirmation dialog
     * in onBackPressed.
     */
    private boolean fromRedPacket;

    /**
     * Returns silently if either argument is null. The intent it builds carries no FROM_REDPACKET
     * extra, so pages started this way never show the unfinished-binding dialog on back. The
     * result comes back under request code 1365.
     */
    public static void start(Activity activity, LoginOtherBean otherBean) {
        if (activity == null || otherBean == null) return;
        Intent intent = new Intent(activity, BoundMobilePhoneActivity.class);
        intent.putExtra("otherBean", otherBean);
        activity.startActivityForResult(intent, 1365);
    }

    @Override
    public void initListener() {
        // Created once, so repeated initListener calls keep the same presenter.
        if (presenter == null) {
            presenter = new MobilePresenter(pageName, this);
        }

    }

    @Override
    public void initData() {
        phoneInput = (EditText) findViewById(R.id.et_old_phone);
        sendCodeButton = (Button) findViewById(R.id.btn_bind_phone_verify);
        codeInput = (EditText) findViewById(R.id.et_input_verity);
        Button boundBtn = (Button) findViewById(R.id.btn_bind_mobile_phone);
        TextView sendVoiceBtn = (TextView) findViewById(R.id.tv_sms_verification);
        countdown = maxCountdown;
        codeInput.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "oldVerify") {
            @Override
            public void handleFocusChange(View v, boolean hasFocus) {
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
                // Reading the field here rather than from the Editable keeps phoneNumber equal to
                // what is shown, including after setText("") from the rebind dialogs.
                phoneNumber = phoneInput.getText().toString();
            }
        });
        sendCodeButton.setOnClickListener(new DialogButtonListener(pageName, "sendVeriry") {
            @Override
            public void handleClick(View view) {
                // A malformed or empty number only shows a toast and sends nothing.
                if (checkPhoneNumber()) {
                    sendVerifyCode();
                }
            }

        });

        sendVoiceBtn.setOnClickListener(new DialogButtonListener(pageName, "sendMessageUpLogin") {
            @Override
            public void handleClick(View view) {
                if (!checkPhoneNumber()) {
                    return;
                }

                // Taps within 3 seconds of the last accepted one are ignored, and the timestamp
                // moves only when the dialog is shown. For example, taps at 0 s, 2 s and 3.5 s
                // open the dialog at 0 s and 3.5 s only.
                if (System.currentTimeMillis() - lastVoiceSendTime > 3000) {
                    lastVoiceSendTime = System.currentTimeMillis();
                    showVoiceDialog();
                }
            }
        });
        boundBtn.setOnClickListener(new DialogButtonListener(pageName, "boundMobile") {
            @Override
            public void handleClick(View view) {
                bindMobile();
            }
        });

        initHandler();
    }

    /**
     * Checks run in order: the empty check comes before the format check, so an empty field gets
     * the "enter a number" toast rather than the "wrong number" one. It returns true only when
     * AppUtils accepts the text as a mobile number.
     */
    public boolean checkPhoneNumber() {
        String phoneNo = phoneInput.getText().toString();
        if (StringUtils3.isEmpty(phoneNo)) {
            showToastIfNotEmpty("请输入手机号码");
            return false;
        }
        if (!AppUtils.isMobilePhone(phoneNo)) {
            showToastIfNotEmpty("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void showVoiceDialog() {
        // Dismisses an earlier dialog before replacing the field, so the one being shown is the
        // one the buttons refer to.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        voiceDialog = new ConfirmDialog(this);
        voiceDialog.setCancelable(false);
        voiceDialog.setMessage("惠装机器人小汪将语音播报验证码，请注意接听来电。惠装小主，我们马上为您服务。");
        voiceDialog.setPositiveButton("确认", new DialogButtonListener(pageName, "VoiceSendEnsure") {
            @Override
            public void handleClick(View view) {
                voiceDialog.dismiss();
                // The number is checked again when confirming, and the request takes the current
                // field text rather than phoneNumber.
                if (checkPhoneNumber()) {
                    presenter.sendSmsCode(false, phoneInput.getText().toString());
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

    @Override
    public void onBackPressed() {
        User user = ZxsqApplication.getInstance().getUser();
        // All four conditions must hold for the dialog: opened from the red packet entry, a user
        // is signed in, that sign-in is a third-party one, and the user has no mobile. Otherwise
        // back behaves normally.
        if (fromRedPacket && user != null && ZxsqApplication.getInstance().isOtherLogin() && StringUtils3.isEmpty(user.getMobile())) {
            showUnfinishedDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // Drops every pending tick so the handler does not touch the button after the activity
            // is gone.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        CommonActionBar bar = (CommonActionBar) findViewById(R.id.bind_action_bar);
        bar.setActionBarTitle("绑定手机号");
        bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View view) {
                // Hides the keyboard before going back, so it does not stay up over the
                // unfinished-binding dialog.
                AppUtils.hideKeyboard(codeInput, BoundMobilePhoneActivity.this);
                BoundMobilePhoneActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            fromRedPacket = intent.getBooleanExtra("FROM_REDPACKET", false);
            // May stay null, in which case bindMobile sends only the mobile, type and code.
            otherBean = intent.getParcelableExtra("otherBean");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bound_phone;
    }

    /**
     * Stops before showing the loading dialog when there is no network. Otherwise it records
     * phoneNumber as the last number a code was requested for and starts the send.
     */
    private void sendVerifyCode() {

        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            showToastIfNotEmpty("请检测网络连接");
            return;
        }
        showLoadingDialog("请求中...");
        CityCache.setLastCodeMobile(phoneNumber);
        VerifyCodeSender.create().send(phoneNumber).setListener(new VerifyCodeSender.VerifyCodeListener() {

            @Override
            public void onError(String error, Throwable throwable) {
                showToastIfNotEmpty(error);

                dismissLoadingDialog();
                // An error without a throwable posts what 1 one second later, turning the button
                // back into a clickable "重新获取". With a throwable, only the toast and the dismiss
                // happen.
                if (throwable == null) {
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessageDelayed(message, tickInterval);
                }
            }

            @Override
            public void onCodeSent(VerificationCodeBean codeBean) {
                dismissLoadingDialog();
                // A null bean only dismisses the loader. Otherwise the countdown resets to 60,
                // what 2 disables the button at once, and scheduleTick starts the timer. The
                // button then reads "已发送(59)" down to "已发送(1)" one second apart, and is re-enabled
                // one second after that, about 60 seconds in all.
                if (codeBean != null) {
                    countdown = maxCountdown;
                    Message msg = new Message();
                    msg.what = 2;
                    countdownHandler.sendMessage(msg);
                    scheduleTick();
                    codeInput.requestFocus();
                }
            }
        });
    }

    /**
     * Checks the number first, then requires a non-empty code; either failure only shows a toast.
     */
    public void bindMobile() {
        if (!checkPhoneNumber()) {
            return;
        }
        if (StringUtils3.isEmpty(codeInput.getText().toString())) {
            showToastIfNotEmpty("请输入验证码");
            return;
        }
        showLoadingDialog("正在绑定，稍等...");
        Map<String, String> params = new HashMap<>(5);
        params.put("mobile", phoneNumber);
        params.put("type", "1");
        params.put("code", String.valueOf(codeInput.getText()));
        if (otherBean != null) {
            params.put("open_id", otherBean.getOpenid());
            params.put("union_id", otherBean.getUnionid());
            params.put("nick_name", otherBean.getNickname());
            // Maps a gender of "0" to "1" and anything else, including null or empty (defaulted to
            // "1"), to "2". So "0" becomes "1", and "1" or "" becomes "2". The same value is sent
            // as both sex and gender.
            params.put("sex", StringUtils3.defaultIfEmpty(otherBean.getGender(), "1").equals("0") ? "1" : "2");
            params.put("gender", StringUtils3.defaultIfEmpty(otherBean.getGender(), "1").equals("0") ? "1" : "2");
            // An empty avatar is sent as "". Otherwise every "http:" in the URL is replaced with
            // "https:".
            params.put("avatar", StringUtils3.isEmpty(otherBean.getIcon()) ? "" : otherBean.getIcon().replace("http:", "https:"));
        }
        // onFailure hands a non-empty flag on with success false and otherwise shows the message.
        // A response with no data only closes the loader. onSuccess passes the flag even when it
        // is null, and handleBindFlag then does nothing.
        ApiManager.getInstance().getUserApi().submitEvaluation(params).enqueue(new ApiCallback<BaseResponse<User>>() {
            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                showToastIfNotEmpty(t.getMessage());
            }

            @Override
            public void onFailure(int code, BaseResponse<User> t) {
                dismissLoadingDialog();
                if (t.getData() != null) {
                    String flag = t.getData().getFlag();
                    if (!StringUtils3.isEmpty(flag)) {
                        handleBindFlag(flag, false, t.getData(), t.getMsg());
                    } else {
                        showToastIfNotEmpty(t.getMsg());
                    }
                }
            }

            @Override
            public void onSuccess(BaseResponse<User> t) {
                dismissLoadingDialog();
                if (t.getData() != null) {
                    String flag = t.getData().getFlag();
                    handleBindFlag(flag, true, t.getData(), t.getMsg());
                }
            }
        });


    }

    /**
     * Flag "0" binds (it saves the user only when success is true), "1" shows the message, "2"
     * offers the existing account, and "3" reports that the number is bound elsewhere. Null or any
     * other flag is ignored.
     */
    private void handleBindFlag(String flag, boolean success, User user, String msg) {
        if (flag == null) return;
        switch (flag) {
            case "0":
                showToastIfNotEmpty(success ? "绑定成功" : msg);
                if (success) {
                    onBindSuccess(user);
                }
                break;
            case "1":
                showToastIfNotEmpty(msg);
                break;
            case "2":
                showAccountExistsDialog(user);
                break;
            case "3":
                showAlreadyBoundDialog();
                break;
        }
    }

    /**
     * The login choice treats the returned user as a successful binding. The change-number choice
     * clears both fields and resets the button to its first state.
     */
    private void showAccountExistsDialog(final User user) {
        codeInput.setText("");
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("当前手机号已生成账号，不能绑定\n更换手机绑定或者直接用当前手机登录");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveButton("用当前手机登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBindSuccess(user);
            }
        });
        dialog.setNegativeButton("更换手机号绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                codeInput.setText("");
                phoneInput.setText("");
                // Removes only the pending what-0 tick, which stops the countdown before the label
                // is reset by what 3.
                countdownHandler.removeMessages(0);
                Message msg = new Message();
                msg.what = 3;
                countdownHandler.sendMessage(msg);
            }
        });
        dialog.show();
    }


    private void showAlreadyBoundDialog() {
        codeInput.setText("");
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("当前手机号已绑定过其他微信，不能绑定\n更换手机号可以继续绑定");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveButton("更换手机号绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                codeInput.setText("");
                phoneInput.setText("");
                countdownHandler.removeMessages(0);
                Message msg = new Message();
                msg.what = 3;
                countdownHandler.sendMessage(msg);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch. "继续绑定" only closes it, leaving
     * the user on the page, while "以后再说" finishes with RESULT_CANCELED.
     */
    private void showUnfinishedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("您还未完成手机绑定，绑定成功后即可领取新人红包，是否继续绑定手机？");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setPositiveButton("继续绑定", new DialogButtonListener(pageName, "boundMobile") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("以后再说", new DialogButtonListener(pageName, "cancelBound") {
            @Override
            public void handleClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * 绑定手机号结果
     */
    protected void onBindSuccess(User user) {
        // Tells other screens to refresh through EventBus and two broadcasts, stores the number
        // and the user, and then leaves through onBackPressed. That path runs the red packet check
        // again against the user just saved, so the page closes only when that check no longer
        // holds.
        EventBus.getDefault().post(new EventBusItems.Refresh());
        BroadcastHelper.sendBroadcast(getApplicationContext(), "action_refresh_order_detail");
        // 通知更新
        BroadcastHelper.sendBroadcast(getApplicationContext(), "action_notify_refres");
        // Stores phoneNumber, the field's value at bind time, not a number taken from the server
        // reply.
        CityCache.saveMobile(phoneNumber);

        saveUser(user);

        // 关闭输入法键盘
        hideKeyboard();
        setResult(RESULT_OK);
        onBackPressed();

    }


    /**
     * Changes the given user in place, copying its avatar into img, before storing it as the
     * application's current user.
     */
    private void saveUser(User user) {
        user.setId(user.getId());
        user.setImg(user.getAvatar());
        ZxsqApplication.getInstance().setUser(user);
    }

    /**
     * Decides the next message one second ahead: while countdown is above 1 another tick follows,
     * and at 1 or below the button reset comes instead. With countdown 2, the tick lowers it to 1
     * and shows "(1)", and this call then queues what 1.
     */
    protected void scheduleTick() {
        Message message = new Message();
        if (countdown <= 1) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        countdownHandler.sendMessageDelayed(message, tickInterval);
    }


    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Made with the no-argument constructor, so it runs on the looper of the thread that calls
        // initData, and every button change and field fill runs there.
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
                        sendCodeButton.setTextColor(getResources().getColor(R.color.orange_light));
                        break;
                    case 2:
                        sendCodeButton.setClickable(false);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_cccccc));
                        break;
                    case 0x03:
                        sendCodeButton.setText("获取验证码");
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.orange_light));
                        break;
                    case 1001:
                        // msg.obj must hold the SMS text as a String. The extracted code is
                        // written only when something was found and the field is still empty, so a
                        // code the user has typed is never overwritten.
                        String smsBody = (String) msg.obj;
                        Logger.logError("smsBody received");
                        String code = AppUtils.extractVerifyCode(smsBody);
                        if (!StringUtils3.isEmpty(code) && StringUtils3.isEmpty(codeInput.getText().toString())) {
                            codeInput.setText(code);
                            codeInput.setSelection(code.length());
                        }
                        break;
                    case 5:

                        //更换手机号绑定
                        PageNavigator.startActivity(BoundMobilePhoneActivity.this, ModifyNewPhoneNumberActivity.class, true);
                        break;
                }
            }
        };
    }

    /**
     * Set from the "otherBean" extra in parseIntent and read only when building the bind
     * parameters.
     */
    private LoginOtherBean otherBean;

    @Override
    public void showProgress() {
        showLoadingDialog("请稍后...");
    }

    @Override
    public void showAvatar(String url) {
        showToastIfNotEmpty(url);
    }

    @Override
    public void setDialogMessageForPage(String title) {
        // Ignores the title. It clears any typed code and tells the user a call is on its way,
        // which fits the voice-code path started from the confirm dialog.
        codeInput.setText("");
        ToastUtils.showCenterText("电话拨打中...请注意接听来电");
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(int status, String message) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void finishPage() {

    }

    @Override
    public void showUser(User user) {

    }
}
