/*
 * Collects a mobile number and an SMS verification code, requests the code, then submits it along
 * with guide answers read from preferences. Text watchers enable the send and submit buttons only
 * for valid input. A Handler drives a 60-second resend countdown through three message codes: 2
 * starts it, 0 ticks once a second and 1 ends it. isSendingCode is shared between the countdown
 * and the phone watcher, so typing cannot re-enable sending while the countdown runs. A successful
 * submit stores the returned user and asks the host activity to leave the guide.
 */
package com.cylerio.zxsq.ui.fragment.userguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.QuoteGuideActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.edittext.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.CityCache;
import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

public class QuoteGuideFragment extends BaseFragment {

    /**
     * Delay in milliseconds between countdown messages.
     */
    private final int tickIntervalMillis = 1000;
    private final int totalCountdownSeconds = 60;
    private ClearEditText phoneEdit;
    private Button sendVerifyButton;
    private TextView submitButton;
    private EditText verifyEdit;
    private TextView breakButton;
    /**
     * The number the last code was requested for. saveUser clears it from CityCache, while submit
     * reads the current field text instead.
     */
    private String sentPhone = "";
    /**
     * True from the start message until the end message. It stops the phone watcher from enabling
     * the send button.
     */
    private boolean isSendingCode;
    private int countdownSeconds;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the fragment. Its cases update views, so that thread must be the main thread.
     */
    private Handler countdownHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 倒计时走一秒
                        case 0:
                            // Trace: the start message sets 60, the first tick shows 59, and so on
                            // down to 1. tickCountdown then schedules the end message one second
                            // later, so the whole wait is 60 seconds.
                            countdownSeconds--;
                            sendVerifyButton.setText(
                                    String.format("已发送(%s)", String.valueOf(countdownSeconds)));
                            tickCountdown();
                            break;
                        // 倒计时结束
                        case 1:
                            // The counter is reset, and send is re-enabled only if the field still
                            // holds a non-empty, valid mobile number.
                            countdownSeconds = totalCountdownSeconds;
                            sendVerifyButton.setText("重新获取");
                            String phone = phoneEdit.getText().toString();
                            sendVerifyButton.setEnabled(
                                    !StringUtils3.isEmpty(phone) && AppUtils.isMobilePhone(phone));
                            isSendingCode = false;
                            break;
                        // 开始倒计时
                        case 2:
                            // Sent only by a successful code request.
                            countdownSeconds = totalCountdownSeconds;
                            sendVerifyButton.setEnabled(false);
                            isSendingCode = true;
                            tickCountdown();
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quote_guide, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        // Runs after bindListeners, so setting the prefilled number fires the phone watcher and
        // the send and submit buttons match it at once.
        fillUserMobile();
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown messages so no tick runs against the views of a destroyed
        // fragment.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the keyboard whenever the fragment is reported as not visible to the user.
        if (!isVisibleToUser) {
            hideKeyboard();
        }
    }

    private void bindViews(View rootView) {
        phoneEdit = (ClearEditText) rootView.findViewById(R.id.edtTxt_login_message_phonenumber);
        verifyEdit = (EditText) rootView.findViewById(R.id.edtTxt_login_message_verify);
        sendVerifyButton = (Button) rootView.findViewById(R.id.btn_login_message_send_verify);
        submitButton = (TextView) rootView.findViewById(R.id.tv_dialog_positive);
        breakButton = (TextView) rootView.findViewById(R.id.break_btn);

        breakButton.setOnClickListener(new BaseClickListener(className, "quoteBreak") {
            @Override
            public void handleClick(View v) {
                exitGuide();
            }
        });
    }

    private void exitGuide() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).onQuoteButtonClick();
        }
    }

    private void fillUserMobile() {
        User user = ZxsqApplication.getInstance().getUser();
        if (user != null) {
            // A null mobile becomes an empty field. With no user the field is left as it is.
            phoneEdit.setText(StringUtils3.valueOrDefault(user.getMobile(), ""));
            if (phoneEdit.getText().length() > 0) {
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String phone = s.toString();
                        // Send is enabled only for a non-empty, valid mobile number while no
                        // countdown is running.
                        if (!StringUtils3.isEmpty(phone) && AppUtils.isMobilePhone(phone)
                                && !isSendingCode) {
                            sendVerifyButton.setEnabled(true);
                        } else {
                            sendVerifyButton.setEnabled(false);
                        }
                        // Submit is re-evaluated on every phone edit, using the current code text.
                        submitButton.setEnabled(
                                isFormValid(s.toString(), verifyEdit.getText().toString()));
                    }
                });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    if (phoneEdit.getText().length() > 0) {
                        phoneEdit.setSelection(phoneEdit.getText().length());
                    }
                }
            }
        });

        verifyEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        submitButton.setEnabled(
                                isFormValid(phoneEdit.getText().toString(), s.toString()));
                    }
                });

        sendVerifyButton.setOnClickListener(new BaseClickListener(className, "sendVerify") {
            @Override
            public void handleClick(View v) {
                // The keyboard is hidden before the request, and sendVerifyCode may still bail out
                // without a network.
                AppUtils.hideKeyboard(v, getActivity().getApplicationContext());
                sendVerifyCode();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            // Starts at 0, so the first tap always passes the 800 ms check.
            private long lastClickTime;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                long currentTime = System.currentTimeMillis();
                // Taps less than 800 ms after the last accepted one are logged and dropped. For
                // example, of taps at 1000 and 1500 ms only the first goes through.
                if (currentTime - lastClickTime < 800) {
                    Logger.logError("请不要频繁操作");
                    return;
                }
                lastClickTime = currentTime;
                String mobile = phoneEdit.getText().toString();

                // The checks run in the order empty mobile, empty code, invalid mobile, and only
                // the first failing message is shown.
                if (StringUtils3.isEmpty(mobile)) {
                    ToastUtils.showCenterToast(null, "手机号码不能为空");
                } else if (verifyEdit.getText().toString().length() <= 0) {
                    ToastUtils.showCenterToast(null, "验证码不能为空");
                } else if (!AppUtils.isMobilePhone(mobile)) {
                    ToastUtils.showCenterToast(null, "请输入有效手机号");
                } else {
                    submitGuide();
                }
            }
        });
    }

    private boolean isFormValid(String mobile, String verifyCode) {
        // A code needs at least four characters: "123" fails, while "1234" passes if the mobile
        // number is valid.
        return !StringUtils3.isEmpty(mobile) && !StringUtils3.isEmpty(verifyCode)
                && verifyCode.length() > 3 && AppUtils.isMobilePhone(mobile);
    }

    protected void tickCountdown() {
        // Called after the start message and after each tick. At 1 or less the next message is the
        // end code 1, otherwise another tick 0, each sent one second later.
        if (countdownSeconds <= 1) {
            countdownHandler.sendEmptyMessageDelayed(1, tickIntervalMillis);
        } else {
            countdownHandler.sendEmptyMessageDelayed(0, tickIntervalMillis);
        }
    }

    private void sendVerifyCode() {
        // Without a network the request is never made and no countdown starts.
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null, "请检测网络连接");
            return;
        }
        sentPhone = phoneEdit.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("ad_mobile", sentPhone);
        // Recorded in CityCache before the request, whether or not the request later succeeds.
        CityCache.setLastCodeMobile(sentPhone);
        ApiManager.getInstance().getCommonApi().getAdviceCode(params).enqueue(new ResponseCallback<IBaseResponse>() {

            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<VerificationCodeBean> baseResponse) {
                // The countdown starts only when a non-null response arrives; otherwise the send
                // button state is left unchanged.
                if (baseResponse != null) {
                    ToastUtils.showCenterToast(null, "验证码发送成功");
                    countdownHandler.sendEmptyMessage(2);
                }
            }

            public void handleFailure(int code, BaseResponse<VerificationCodeBean> baseResponse) {
                // The server notice is shown when present; the fixed text appears only when the
                // notice is empty.
                if (!StringUtils3.isEmpty(baseResponse.getNotice())) {
                    ToastUtils.showCenterToast(null, baseResponse.getNotice());
                } else {
                    ToastUtils.showCenterToast(null, "验证码获取失败");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Transport errors show the throwable's message, and no countdown starts.
                ToastUtils.showCenterToast(null, t.getMessage());
            }

        });
    }

    private void submitGuide() {
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null, "请检测网络连接");
            return;
        }
        // Only the code is trimmed; the mobile number is sent exactly as typed.
        String verifyCode = verifyEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("ad_mobile", mobile);
        params.put("ad_source", "guide_advisory");
        params.put("code", verifyCode);
        // Style and area come from AppPrefs under the guideStyle and guideArea keys.
        params.put("intention_style", AppPrefs.getInstance().getString("guideStyle"));
        params.put("house_area", AppPrefs.getInstance().getString("guideArea"));
        ApiManager.getInstance().getCommonApi().verifyAdCode(params).enqueue(new ResponseCallback<IBaseResponse>() {

            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<User> loginBaseResponse) {

                EventReporter.getInstance().reportEvent(className, "getSuccess");

                ToastUtils.showCenterToast(null, "信息提交成功，我们稍后电话与您确认量房事宜。");
                // saveUser may skip storing, but exitGuide runs after it either way, so any
                // successful response ends the guide.
                saveUser(loginBaseResponse.getData());

                exitGuide();
            }

            public void handleFailure(int code, BaseResponse<User> loginBaseResponse) {
                // Failure and error paths both report getFailure and keep the form open so the
                // user can retry.
                EventReporter.getInstance().reportEvent(className, "getFailure");

                if (!StringUtils3.isEmpty(loginBaseResponse.getNotice())) {
                    ToastUtils.showCenterToast(null, loginBaseResponse.getNotice());
                } else {
                    ToastUtils.showCenterToast(null, "验证码错误");
                }
            }

            @Override
            public void onError(Throwable t) {
                EventReporter.getInstance().reportEvent(className, "getFailure");

                ToastUtils.showCenterToast(null, t.getMessage());
            }

        });
    }

    protected void saveUser(User user) {
        // A null user, or one without a user_id, is not stored, and sentPhone stays in CityCache.
        if (user == null) {
            return;
        }
        if (StringUtils3.isEmpty(user.getUser_id())) {
            return;
        }
        // The user is stored only after sentPhone has been cleared from CityCache, and the
        // keyboard is hidden last.
        CityCache.clearSentPhone(sentPhone);
        persistUser(user);
        hideKeyboard();
    }

    private void persistUser(User user) {
        ZxsqApplication.getInstance().setUser(user);
    }
}
