/*
 * Shows a renovation budget for the floor area passed in the launch intent, and lets the user
 * submit a phone number, with an SMS code when one is needed, to ask for a follow-up. initListener
 * drives the setup: it resets the countdown, creates the handler, attaches the listeners, fills
 * the phone field from the stored user and then loads the budget from the server. The budget
 * response fills the area, the price, up to two explanation lines and the images, and its price
 * and area are kept for the cost calculator. The visibility of the code field's container is
 * shared state: it decides whether a code is required, and it is read by the form check, the
 * submit handler and the request builder. Submitting either offers a login for an existing account
 * or stores the returned user and shows a result dialog.
 */
package com.cylerio.zxsq.rebuild.budget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.DecorationBudgetPriceBean;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.edittext.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.CityCache;
import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.KeyboardLayoutHelper;
import unnamed.Logger;
import unnamed.MessageDialog2;
import unnamed.OnKeyboardVisibilityListener;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.ViewStyleUtils;
import unnamed.VerifyCodeSender;

public class DecorationBudgetDetailActivity extends BaseIdActivity {
    /**
     * Delay in milliseconds before each countdown message that scheduleTick posts.
     */
    private final int tickMillis = 1000;
    /**
     * Length of the resend countdown. While no countdown runs, countdown holds this value, and
     * resetCountdown uses that to tell the idle state from a running one.
     */
    private final int countdownSeconds = 60;
    /**
     * Seconds left. It starts at 0 until the first resetCountdown, is decremented by handler case
     * 0, and is read by scheduleTick to choose between a normal tick and the final one.
     */
    private int countdown;
    private String area = "";
    /**
     * Price and area from the last successful budget load, passed as text to the cost calculator
     * from the action bar and from the result dialog. Both stay "0" until a load succeeds.
     */
    private String priceValue = "0";
    private String areaValue = "0";
    private ClearEditText phoneEdit;
    private EditText verifyEdit;
    private Button sendVerifyButton;
    private TextView submitText;
    private TextView priceText;
    private TextView areaText;
    private TextView explainText1;
    private TextView explainText2;
    private LinearLayout imagesLayout;
    /**
     * Handler that runs the countdown through message codes: 0 is a tick, 1 ends the countdown,
     * and 2 disables sending and moves focus to the code field.
     */
    private Handler countdownHandler;
    private ViewGroup verifyContainer;
    /**
     * Set by each tick and cleared at the end. While it is set, the phone watcher keeps the send
     * button disabled.
     */
    private boolean countingDown;
    private CommonActionBar actionBar;
    /**
     * Number the last code was requested for. handleUser stores it on the user, and it stays empty
     * if no code was requested.
     */
    private String verifyPhone = "";
    private DataLoadingLayout loadingLayout;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // The area string is the only request parameter in loadBudget. A missing extra leaves
            // it null.
            area = intent.getStringExtra("area");
        }
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.str_decoration_budget_detail_title);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName,"goBack") {
            @Override
            public void handleClick(View view) {
                finish();
            }
        });
        // Reads priceValue and areaValue at click time, so a click before the budget loads passes
        // "0" for both.
        actionBar.setRightTxtBtnWithResId(R.string.str_decoration_budget_main_count, new BaseClickListener(pageName,"calculate") {
            @Override
            public void handleClick(View view) {
                PageNavigator.openCostCalculator(DecorationBudgetDetailActivity.this, priceValue, areaValue);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        phoneEdit = (ClearEditText) findViewById(R.id.edtTxt_login_message_phonenumber);
        verifyEdit = (EditText) findViewById(R.id.edtTxt_login_message_verify);
        // The code field's parent is shown and hidden as a whole. Its visibility is the flag that
        // isFormValid, the submit click and submitBudget check to decide whether a code is
        // required.
        verifyContainer = (ViewGroup) verifyEdit.getParent();
        sendVerifyButton = (Button) findViewById(R.id.btn_login_message_send_verify);
        submitText = (TextView) findViewById(R.id.tv_dialog_positive);
        priceText = (TextView) findViewById(R.id.tv_decoration_budget_back_home_price);
        areaText = (TextView) findViewById(R.id.tv_decoration_budget_back_home_area);
        explainText1  = (TextView) findViewById(R.id.tv_description1);
        explainText2  = (TextView) findViewById(R.id.tv_description2);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_views);
    }

    @Override
    public void initListener() {
        super.initListener();
        // resetCountdown runs before createHandler, which works only because countdown is still 0
        // here, so the branch that posts to the handler is skipped. bindListeners runs before
        // fillUserPhone, so writing the stored mobile into the field reaches the phone watcher and
        // sets the button states.
        resetCountdown();
        createHandler();
        bindListeners();
        fillUserPhone();
        loadBudget();
    }

    private void loadBudget() {
        // Without an area no request is made and a toast asks for the area again. The reload
        // button on every error path calls this method again and repeats the same request.
        if (!StringUtils3.isEmpty(area)) {
            loadingLayout.showLoading();
            Map<String, String> params = new ArrayMap<>();
            params.put("area", area);
            ApiManager.getInstance().getCommonApi()
                    .countRenovationBudget(params).enqueue(new ResponseCallback<BaseResponse<DecorationBudgetPriceBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<DecorationBudgetPriceBean> response) {
                            // Success needs data with a non-empty price. Any other body goes to
                            // the error view with a reload button.
                            if (response != null && response.getData() != null && !StringUtils3.isEmpty(response.getData().getPrice())) {
                                DecorationBudgetPriceBean data = response.getData();
                                // The raw price becomes a two-decimal string, with "0" as the
                                // fallback, before the rounding below.
                                String price = AppUtils.fenToYuanTwoDecimal(data.getPrice(), "0");
                                //建筑面积后加上说明
                                ViewStyleUtils.bindText(areaText, "建筑面积：" + StringUtils3.orDefault(data.getArea(), "0") + "㎡ （" + StringUtils3.orDefault(data.getArea_txt(), "购房合同上的实际面积")+"）");
                                // The price is rounded half up to whole yuan. For example 12345.67
                                // + 0.5 = 12346.17, and the int cast gives 12346.
                                // Double.parseDouble throws if the converted string is not
                                // numeric. The header gets "：" appended even when the server text
                                // already ends with one.
                                ViewStyleUtils.setSafeText(priceText, buildPriceText(StringUtils3.orDefault(data.getPrice_txt(),"半包装修预算价") + "：", "¥" + String.valueOf((int)(Double.parseDouble(price) + 0.5))));
                                // Each of the first two explanation strings gets its own text
                                // view, shown only when that entry exists and is non-empty.
                                // Entries after the second are not displayed.
                                if (data.getExplain() != null && data.getExplain().size() > 0 && !StringUtils3.isEmpty(data.getExplain().get(0))) {
                                    explainText1.setVisibility(View.VISIBLE);
                                    explainText1.setText(setDialogMessageForPage(data.getExplain().get(0)));
                                }else{
                                    explainText1.setVisibility(View.GONE);
                                }
                                if (data.getExplain() != null && data.getExplain().size() > 1 && !StringUtils3.isEmpty(data.getExplain().get(1))) {
                                    explainText2.setVisibility(View.VISIBLE);
                                    explainText2.setText(setDialogMessageForPage(data.getExplain().get(1)));
                                }else{
                                    explainText2.setVisibility(View.GONE);
                                }
                                // Image views are appended to the layout; views already in it are
                                // not removed.
                                showImages(data.getImages());
                                // Stored only after the display is filled, so the calculator
                                // receives the values behind the budget on screen.
                                priceValue = data.getPrice();
                                areaValue = data.getArea();
                                loadingLayout.hide();
                            }else{
                                // The server msg is shown only when the notice is empty. A
                                // non-empty notice, or a null response, shows an empty message.
                                loadingLayout.showErrorMessage(response != null && StringUtils3.isEmpty(response.getNotice()) ? response.getMsg() : "");
                                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadBudget();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, BaseResponse<DecorationBudgetPriceBean> response) {
                            // Uses the same message rule as the success branch's error path,
                            // applied to the error body.
                            loadingLayout.showErrorMessage(StringUtils3.isEmpty(response.getNotice()) ? response.getMsg() : "");
                            loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadBudget();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Network or parsing failures show the throwable's own message, with
                            // the same reload wiring as the other failure paths.
                            loadingLayout.showErrorMessage(t.getMessage());
                            loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadBudget();
                                }
                            });
                        }
                    });
        } else {
            showToastIfNotEmpty("请重新输入面积");
        }
    }


    /**
     * Puts "* " before the text and styles both parts at 12 sp: the marker in color_ff4646 and the
     * text in color_999999. For "Tiles" the result is "* Tiles", with the marker span at [0,2) and
     * the text span at [2,7). Empty input returns an empty span string.
     */
    public SpannableString setDialogMessageForPage(String textContent) {
        if (StringUtils3.isEmpty(textContent)) {
            return new SpannableString("");
        }
        String spannableString[] = {"* ", textContent};
        String content = spannableString[0] + spannableString[1];
        SpannableString spannable = new SpannableString(content);

        spannable.setSpan(new AbsoluteSizeSpan(12, true),
                0, spannableString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)),
                0, spannableString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text span starts at the first occurrence of the text in the joined string, which for
        // ordinary input is just after the two-character prefix.
        spannable.setSpan(new AbsoluteSizeSpan(12, true),
                content.indexOf(spannableString[1]), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)),
                content.indexOf(spannableString[1]), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Joins a header at 16 sp in color_333333 with a value at 20 sp, bold, in color_ff4646. For
     * the header "Budget：" (8 chars) and the value "¥12346", the header span is [0,8) and the
     * value spans are [8,14).
     */
    public SpannableString buildPriceText(String textHeaderContent,String textContent) {
        if (StringUtils3.isEmpty(textContent)) {
            // An empty value returns a fixed, unstyled label with a zero amount.
            return new SpannableString("半包装装修预算：¥0");
        }
        String spannableString[] = {textHeaderContent, textContent};
        String content = spannableString[0] + spannableString[1];
        SpannableString spannable = new SpannableString(content);

        spannable.setSpan(new AbsoluteSizeSpan(16, true),
                0, spannableString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0, spannableString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new AbsoluteSizeSpan(20, true),
                content.indexOf(spannableString[1]), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)),
                content.indexOf(spannableString[1]), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf(spannableString[1]), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * For each URL, an ImageView is inflated from budget_image_view and added to imagesLayout in
     * list order, with bg_photo_default shown while the image loads. A null list adds nothing.
     */
    private void showImages(List<String> images){
        if (images == null) {
            return;
        }

        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = (ImageView) View.inflate(this,R.layout.budget_image_view,null);
            GlideUtils.loadImage(imageView,this,images.get(i),new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(720).setBorderWidth(1280).build());
            imagesLayout.addView(imageView);
        }
    }

    /**
     * Writes the stored user's mobile into the field and moves the cursor to its end. When logged
     * in, the field is editable only if that user has no mobile. onActivityResult also calls this
     * method after returning from login.
     */
    private void fillUserPhone() {
        User curUser = ZxsqApplication.getInstance().getUser();
        if (curUser != null) {
            phoneEdit.setText(StringUtils3.orDefault(curUser.getMobile(), ""));
            if (phoneEdit.getText().length() > 0) {
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }
        // Sets the code field and the submit state from whatever the field now holds, which also
        // covers the case where no user is stored and nothing was written.
        updateVerifyVisibility(phoneEdit.getText().toString());
        if (ZxsqApplication.getInstance().isLogged()) {
            phoneEdit.setEnabled(StringUtils3.isEmpty(curUser.getMobile()));
        }
    }

    /**
     * The code field is hidden only when a logged-in user has a non-empty mobile equal to phone.
     * Typing one extra digit after that stored number shows the field again. Submit is enabled
     * exactly when the field is hidden, though the watchers then recompute it through isFormValid.
     */
    private void updateVerifyVisibility(String phone) {
        User curUser = ZxsqApplication.getInstance().getUser();
        if (ZxsqApplication.getInstance().isLogged() && curUser != null
                && !StringUtils3.isEmpty(curUser.getMobile())
                && StringUtils3.orDefault(curUser.getMobile(), "").equals(phone)) {
            verifyContainer.setVisibility(View.GONE);
        } else {
            verifyContainer.setVisibility(View.VISIBLE);
        }
        submitText.setEnabled(verifyContainer.getVisibility() == View.GONE);
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                //更改获取验证码可用状态
                if (!StringUtils3.isEmpty(phone) && AppUtils.isMobilePhone(phone)
                        && !countingDown) {
                    sendVerifyButton.setEnabled(true);
                } else {
                    sendVerifyButton.setEnabled(false);
                }
                // Re-checks after every edit whether the typed number still matches the stored
                // mobile, so the code field shows or hides as the user types.
                if (verifyContainer.isEnabled()) {
                    updateVerifyVisibility(editable.toString());
                }

                //更改提交按钮可用状态
                submitText.setEnabled(isFormValid(editable.toString(), verifyEdit.getText().toString()));
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyContainer.setEnabled(true);
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Moves the cursor to the end on focus, so new digits are added after the existing
                // number.
                if (hasFocus && phoneEdit.getText().length() > 0) {
                    phoneEdit.setSelection(phoneEdit.getText().length());
                }
            }
        });
        phoneEdit.setOnClickListener(new BaseClickListener(pageName,"input_phone") {
            @Override
            public void handleClick(View view) {

            }
        });

        verifyEdit.setOnClickListener(new BaseClickListener(pageName,"input_verify") {
            @Override
            public void handleClick(View view) {

            }
        });

        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitText.setEnabled(isFormValid(phoneEdit.getText().toString(), editable.toString()));
            }
        });

        // When the keyboard opens, the scroll view moves to the image list's y position in the
        // window plus the heights of the submit button and the code field. This keeps the form in
        // view. When the keyboard closes, it scrolls back to the top. Each case issues a jump and
        // then a smooth scroll to the same target.
        KeyboardLayoutHelper.attach(this, new OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if (visible) {
                    int[] location = new int[2];
                    imagesLayout.getLocationInWindow(location);
                    ((ScrollView) findViewById(R.id.sv_container)).scrollTo(0, location[1] + submitText.getMeasuredHeight() + verifyEdit.getMeasuredHeight());
                    ((ScrollView) findViewById(R.id.sv_container)).smoothScrollTo(0, location[1] + submitText.getMeasuredHeight() + verifyEdit.getMeasuredHeight());
                } else {
                    int[] location = new int[2];
                    imagesLayout.getLocationInWindow(location);
                    ((ScrollView) findViewById(R.id.sv_container)).scrollTo(0, 0);
                    ((ScrollView) findViewById(R.id.sv_container)).smoothScrollTo(0, 0);
                }
            }
        });

        // Hides the keyboard, then requests a code for the number typed at that moment.
        sendVerifyButton.setOnClickListener(new BaseClickListener(pageName,"sendVerify") {
            @Override
            public void handleClick(View view) {
                hideKeyboard();
                requestVerifyCode();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted click, held by this listener instance.
            private long lastClickTime;

            @Override
            public void onClick(View view) {
                // 防止手抖频繁点击
                long currentTime = System.currentTimeMillis();
                // Clicks within 800 ms of the last accepted one are logged and dropped. With
                // clicks at 1000 ms and 1500 ms, only the first goes through.
                if (currentTime - lastClickTime < 800) {
                    Logger.logError("请不要频繁操作");
                    return;
                }
                lastClickTime = currentTime;

                String phone = phoneEdit.getText().toString();
                // Checks run in order: empty phone, then a missing code when the code field is
                // shown, then the mobile format. Only the first failure is shown.
                if (StringUtils3.isEmpty(phone)) {
                    ToastUtils.showCenterToast(null,("手机号码不能为空"));
                } else if (verifyContainer.getVisibility() == View.VISIBLE
                        && verifyEdit.getText().toString().length() <= 0) {
                    ToastUtils.showCenterToast(null,("验证码不能为空"));

                } else if (!AppUtils.isMobilePhone(phone)) {
                    ToastUtils.showCenterToast(null,("请输入有效手机号"));
                } else {
                    // The submit event is reported with the mobile as soon as the request starts,
                    // not after its result arrives.
                    submitBudget();
                    HashMap<String,String>params = new HashMap<String, String>();
                    params.put("mobile",phone);
                    EventReporter.getInstance().reportEventWithMap(pageName,"submit",params);
                }
            }
        });
    }

    /**
     * Returns true whenever the code field is hidden. Otherwise the phone must be a valid mobile
     * and the code at least four characters long, so "123" fails and "1234" passes.
     */
    private boolean isFormValid(String phone, String verifyCode) {
        if (verifyContainer.getVisibility() == View.GONE) {
            return true;
        }
        
        if (StringUtils3.isEmpty(phone) || StringUtils3.isEmpty(verifyCode) || verifyCode.length() <= 3 || !AppUtils.isMobilePhone(phone)) {
            return false;
        }
        return true;
    }

    /**
     * When idle (countdown at 60), this posts message 2, which disables sending and moves focus
     * and the keyboard to the code field. During a countdown it only sets the count back to 60,
     * and ticks already queued keep running from there. countingDown is cleared in both cases.
     */
    public void resetCountdown() {
        if (countdown >= countdownSeconds) {
            countdown = countdownSeconds;
            Message message = new Message();
            message.what = 2;
            countdownHandler.sendMessage(message);
        } else if (countdown < countdownSeconds) {
            countdown = countdownSeconds;
        }
        countingDown = false;
    }

    /**
     * Posts one message a second later: a normal tick while more than one second remains, or the
     * final message once countdown is 1 or less. Starting from 60, 59 ticks bring the count down
     * to 1 and the 60th second ends it, so the button shows 59 down to 1 before the resend label.
     */
    protected void scheduleTick() {
        Message message = new Message();
        if (countdown <= 1) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        countdownHandler.sendMessageDelayed(message, tickMillis);
    }

    private void createHandler() {
        // Handler() with no argument binds to the looper of the thread that creates it, so its
        // messages run on that thread.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        countdown--;
                        // The label shows the seconds left after the decrement, for example 59 on
                        // the first tick.
                        sendVerifyButton.setText(String.format(("已发送(%s)"),
                                String.valueOf(countdown)));
                        scheduleTick();
                        countingDown = true;
                        break;
                    // Last tick: restores countdown to 60 and re-enables sending only for a valid
                    // phone number.
                    case 1:
                        // Ends the countdown: restores the count to 60, shows the resend label and
                        // enables sending again only if the current phone is a valid mobile.
                        countdown = countdownSeconds;
                        sendVerifyButton.setText(("重新获取"));
                        String phone = phoneEdit.getText().toString();
                        sendVerifyButton.setEnabled(
                                !StringUtils3.isEmpty(phone) && AppUtils.isMobilePhone(phone));
                        countingDown = false;
                        break;
                    // Posted when a code has been sent, and by resetCountdown when idle. It resets
                    // the count, disables the send button, and moves focus and the keyboard to the
                    // code field.
                    case 2:
                        countdown = countdownSeconds;
                        sendVerifyButton.setEnabled(false);
                        verifyEdit.setFocusable(true);
                        verifyEdit.setFocusableInTouchMode(true);
                        verifyEdit.requestFocus();
                        AppUtils.showKeyboard(verifyEdit, DecorationBudgetDetailActivity.this);
                        countingDown = false;
                    default:
                        break;
                }
            }
        };
    }

    private void requestVerifyCode() {
        // Without a network connection, nothing is sent and no loading dialog appears.
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null,("请检测网络连接"));
            return;
        }
        verifyPhone = phoneEdit.getText().toString();
        showLoadingDialog("");
        // The number is saved to CityCache before the send result is known.
        CityCache.setLastCodeMobile(verifyPhone);

        VerifyCodeSender.of("verify_advice")
                .send(verifyPhone)
                .setListener(new VerifyCodeSender.VerifyCodeListener() {
                    @Override
                    public void onCodeSent(VerificationCodeBean bean) {
                        dismissLoadingDialog();
                        EventReporter.getInstance().reportEvent(pageName, "codeSuccess");
                        Message msg = new Message();
                        msg.what = 2;
                        // Message 2 is queued first. scheduleTick then reads countdown, which is
                        // already 60 from resetCountdown or from the last countdown end, so the
                        // first delayed message is a normal tick.
                        countdownHandler.sendMessage(msg);
                        scheduleTick();
                    }

                    @Override
                    public void onError(String errorMsg, Throwable throwable) {
                        dismissLoadingDialog();
                        // The codeError event is reported only when there is no throwable. The
                        // toast falls back to a generic failure text when errorMsg is empty.
                        if (throwable == null){
                            EventReporter.getInstance().reportEvent(pageName, "codeError");
                        }
                        if (!StringUtils3.isEmpty(errorMsg)){
                            ToastUtils.showCenterToast(null,errorMsg);
                        }else {
                            ToastUtils.showCenterToast(null,"验证码获取失败");
                        }
                    }
                });
    }

    /**
     * Sends the phone with a fixed ad_source. The code is added only while the code field is
     * visible, so a logged-in user submitting their own stored number sends no code.
     */
    private void submitBudget() {
        if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(null,("请检测网络连接"));
            return;
        }
        String code = verifyEdit.getText()
                .toString().trim();
        String phone = phoneEdit.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_mobile", phone);
        params.put("ad_source", "hz_renovation_budget");
        if (verifyContainer.getVisibility() == View.VISIBLE) {
            params.put("code", code);
        }
        showLoadingDialog("");

        ApiManager.getInstance().getCommonApi()
                .verifyAdCode(params).enqueue(new ResponseCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                dismissLoadingDialog();
                hideKeyboard();
                EventReporter.getInstance().reportEvent(pageName, "decorationSuccess");
                // An is_old_user value of "1" opens the login dialog with the server's txt and
                // skips the result dialog. Any other value, a missing value or missing data resets
                // the countdown, handles the user and shows the tips text or a default message.
                if (response.getData() != null && StringUtils3.orDefault(response.getData().getIs_old_user(), "0").equals("1")) {
                    showLoginDialog(response.getData().getTxt());
                } else {
                    resetCountdown();
                    handleUser(response.getData());
                    showResultDialog(response.getData() == null ? ("提交成功，请耐心等待客服联系") : StringUtils3.orDefault(response.getData().getTips(),("提交成功，请耐心等待客服联系")));
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<User> response) {
                dismissLoadingDialog();
                hideKeyboard();
                EventReporter.getInstance().reportEvent(pageName, "decorationError");
                // Shows the server notice, or a default wrong-code message. Both failure paths
                // then clear the code field, so a fresh code must be typed.
                if (!StringUtils3.isEmpty(response.getNotice())) {
                    ToastUtils.showCenterToast(null,response.getNotice());
                } else {
                    ToastUtils.showCenterToast(null,"验证码错误");
                }
                verifyEdit.setText("");
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                hideKeyboard();
                ToastUtils.showErrorToast(t);
                verifyEdit.setText("");
            }
        });
    }

    /**
     * Offers to log in with the typed number. Request code 1004 brings the outcome back to
     * onActivityResult.
     */
    private void showLoginDialog(String notice) {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setMessage(notice);
        dialog.setPositiveButton("用该手机去登录", new BaseClickListener(pageName,"goLogin") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phoneEdit.getText().toString());
                PageNavigator.startLoginForResult(DecorationBudgetDetailActivity.this, 1004, bundle);
            }
        });
        dialog.setNegativeButton("取消", new BaseClickListener(pageName,"cancelLogin") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With no user in the response, a third-party login whose stored user has no mobile gets
     * verifyPhone written into it. A returned user is stored only when it has a user id, and in
     * that case the last login mobile is set to verifyPhone.
     */
    protected void handleUser(User user) {
        if (user == null) {
            if (ZxsqApplication.getInstance().isOtherLogin()) {
                User curUser = ZxsqApplication.getInstance().getUser();
                if (curUser != null && StringUtils3.isEmpty(curUser.getMobile())) {
                    curUser.setMobile(verifyPhone);
                    saveUser(curUser);
                }
            }
        } else {
            if (!StringUtils3.isEmpty(user.getUser_id())) {
                CityCache.setLastLoginMobile(verifyPhone);
                saveUser(user);
                hideKeyboard();
            }
        }
    }

    private void saveUser(User user) {
        ZxsqApplication.getInstance().setUser(user);
    }

    /**
     * The negative button returns to MainActivity with the go_home extra set to 0. The positive
     * button opens the cost calculator with the loaded price and area.
     */
    private void showResultDialog(String msg) {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage(msg);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setNegativeButton("返回首页", new BaseClickListener(pageName,"gohome") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(DecorationBudgetDetailActivity.this, MainActivity.class);
                intent.putExtra("go_home", 0);
                startActivity(intent);
            }
        });
        dialog.setPositiveButton("装修主材计算", new BaseClickListener(pageName,"calculate") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                PageNavigator.openCostCalculator(DecorationBudgetDetailActivity.this, priceValue, areaValue);
            }
        });
        dialog.show();

    }

    @Override
    public void hideKeyboard() {
        // Acts only when a view has focus and is attached to a window, since the input method
        // manager needs that window token.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1004 from the login dialog is handled. fillUserPhone runs whatever the
        // result code is, so a cancelled login also refreshes the phone field.
        switch (requestCode) {
            case 1004:
                // 设置的requestCode,标识直接从登录界面返回
                // 刷新界面的用户手机号
                fillUserPhone();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown messages so no tick touches the views after the activity is
        // destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_decoration_budget_detail;
    }
}
