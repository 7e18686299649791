/*
 * Runs the phone-verification step of a company booking for a user who is not logged in, and
 * places the booking when the code is confirmed. A send tap first asks OrderCheckApi whether the
 * phone may order. If it may, the activity either requests an SMS code through ApiManager or
 * starts a voice call through the CompanyBookingActions presenter. The entered code then goes to
 * setHouseInfo, and a successful result saves the returned token and opens the booking result
 * page. Which mode is on screen is known only from the voice button's visibility, and the handler
 * messages 0–3 move the countdown and the mode switches through the shared fields phone, clueId,
 * countdown and codeSending.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.company.AreaBean;
import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.api.bean.company.CompanyBookingResult;
import com.cylerio.api.bean.company.CompanyBookingStructure;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.order.CheckOrder;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetDetailActivity;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingLowPriceActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingRecommendActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListRecommendActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyProductDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanySearchListActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.widget.edittext.ClearEditText;
import com.cylerio.zxsq.widget.input.InputGridCode;

import org.greenrobot.eventbus.EventBus;

import unnamed.BookingView;
import unnamed.CompanyBookingPresenter;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.Logger;
import unnamed.OrderRouter;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.EventReporter;
import unnamed.ConfirmDialog;
import unnamed.AppConfig;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.AppConfigUtil;
import unnamed.CityCache;
import unnamed.DialogButtonListener;
import unnamed.BaseFocusChangeListener;
import unnamed.OrderCheckApi;
import unnamed.CompanyBookingActions;
import unnamed.ApiManager;

/**
 * Hosts two modes on one layout: phone entry, where the voice button is GONE, and code entry,
 * where the code grid is shown. It also acts as the BookingView that the voice-call presenter
 * reports back to.
 */
public class OrderCompanyNotLoginVerifyPhoneActivity extends CopyOfBaseActivity implements BookingView {

    private CompanyBookingActions presenter;
    private InputGridCode codeInput;
    private TextView titleView, voiceButton;
    private ClearEditText phoneEdit;
    private Button sendButton;
    /**
     * Length of the resend countdown in handler ticks of one second each.
     */
    private final int countdownTotal = 60;
    /**
     * Seconds left on the resend button. Message 0 lowers it and messages 1, 2 and 3 set it back
     * to countdownTotal.
     */
    private int countdown;
    /**
     * verifyToken and returnCode are sent with the voice-path submitVerifyCode calls.
     * setDialogMessageForPage empties them, and onBookingFailed fills returnCode from the
     * presenter.
     */
    private String verifyToken;
    /**
     * Clue id returned by a successful SMS request or a voice booking. submitVerify refuses to
     * proceed while it is empty.
     */
    private String clueId;
    private String returnCode;
    private String lastCode;
    private String verifyCode;
    private final int tickInterval = 1000;
    private int countdownLimit = 60;
    /**
     * Delay in milliseconds before a server-error retry posts message 1002.
     */
    private final int retryDelay = 5000;
    private  final int codeLength = 4;
    private  int buttonBaseWidth = 56;
    private boolean firstSend = true;
    /**
     * Order, package and company values taken from the launching intent. They are passed unchanged
     * into the order check and the booking requests.
     */
    private boolean sentOnce = false;
    private String orderName,orderSourceName = "",companyId = "",intentionCompanyId = "",packageConfig;
    private AreaBean area ;
    private CompanyBookingParams.DecorateType decorateType;
    private CompanyBookingStructure structure;
    private String siteId;
    /**
     * Count of voice-verification retries after a 500 error. showError retries only while it is at
     * most 2.
     */
    private int retryCount;
    private ConfirmDialog dialog;
    private String checkType = "",measureTime = "";
    private int isForemanMeasuring = 0;
    /**
     * True when the current code was requested by voice call. submitVerify uses it to pick the
     * "from" value "4" instead of "3".
     */
    private boolean voiceMode;
    /**
     * Phone number last read by checkPhoneInput or isPhoneValid. Message 3 empties it after
     * putting it back into the field.
     */
    private String phone;
    private int retryInterval;
    /**
     * True while a countdown is running, so the text watcher keeps the send button disabled during
     * it.
     */
    private boolean codeSending;
    /**
     * Time of the last accepted voice-button tap. It limits voice requests to one per 3000 ms.
     */
    private long lastSendTime = 0;
    private TextView protocolText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class gets this setting before it runs its own
        // creation steps.
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        initViews();
        // The presenter is built after the views exist. It takes this activity as its BookingView
        // for the voice-call path.
        presenter = new CompanyBookingPresenter(pageName,this);
        setSwipeEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies only on the phone-entry screen, where the keyboard is brought back onto the
        // phone field after 200 ms.
        if(phoneEdit!=null&&isVerifyHidden()){
            switchToVerifyMode(false);
            showKeyboardDelayed(phoneEdit,200);
        }

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // decorate_type and structure_type must be present, because both booking requests call
        // their getters without a null check. addr may be absent and is then sent as an empty id.
        packageConfig = getIntent().getStringExtra("order_package_config");
        orderName = getIntent().getStringExtra("name");
        area = (AreaBean) getIntent().getSerializableExtra("addr");
        decorateType = (CompanyBookingParams.DecorateType)getIntent().getSerializableExtra("decorate_type");
        structure = (CompanyBookingStructure) getIntent().getSerializableExtra("structure_type");
        checkType = getIntent().getStringExtra("check_type");
        orderSourceName = getIntent().getStringExtra("order_source_name");
        companyId = getIntent().getStringExtra("order_company_id");
        intentionCompanyId = getIntent().getStringExtra("order_intention_company_id");
        siteId = getIntent().getStringExtra("site_id");
        measureTime = getIntent().getStringExtra("measure_time");
        isForemanMeasuring = getIntent().getIntExtra("is_foreman_measuring",0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_company_vertify_phone_number;
    }

    @Override
    public void onBackPressed() {
        // On the phone-entry screen, back asks whether to give up verification. On the code
        // screen, back only returns to phone entry.
        if (isVerifyHidden()){
            final ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            BaseResponseL baseResponseL = ZxsqApplication.getInstance().getmPackageConfigItems();
            // The message uses the server-configured backText only when the application holds a
            // package config with a non-empty backText.
            if(baseResponseL!=null&&baseResponseL.data!=null&&!StringUtils3.isEmpty(((PackageConfig) baseResponseL.data).backText)){
                confirmDialog.setMessage(((PackageConfig) baseResponseL.data).backText);
                confirmDialog.setMessageGravity(Gravity.CENTER);
            }
            confirmDialog.setMessageSize(14);
            // Giving up closes the activity with the action-sheet animations and then dismisses
            // the dialog.
            confirmDialog.setLeftButton("放弃验证手机", new DialogButtonListener(pageName,"notVerify") {
                @Override
                public void handleClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setRightButton("点错,继续验证手机", new DialogButtonListener(pageName,"goVerify") {
                @Override
                public void handleClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            VdsAgent.showDialog((Dialog) confirmDialog);
        }else {
            switchToVerifyMode(false);
        }
    }

    private void initViews(){
        titleView = findViewById(R.id.tv_center_title);
        phoneEdit = findViewById(R.id.edtTxt_login_message_phonenumber);
        // Opens the keyboard on the phone field 300 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(phoneEdit,OrderCompanyNotLoginVerifyPhoneActivity.this);
            }
        },300);
        codeInput = findViewById(R.id.edtTxt_login_message_verify);
        sendButton = findViewById(R.id.btn_login_message_send_verify);
        voiceButton = findViewById(R.id.tv_sms_verification);
        protocolText = findViewById(R.id.txt_user_protocol);
        // Colours the 18-character notice by offsets. Characters 0–11 are grey, the brackets at 12
        // and 17 are darker, and 13–16 become a clickable span that opens the privacy policy page.
        SpannableStringBuilder signPrivacy = new SpannableStringBuilder("点击获取验证码即视为同意《隐私策略》");
        signPrivacy.setSpan(new ForegroundColorSpan(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_999999)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signPrivacy.setSpan(new ForegroundColorSpan(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_666666)), 12, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signPrivacy.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PageNavigator.openWebPage(OrderCompanyNotLoginVerifyPhoneActivity.this, AppConfigUtil.privacyPolicyUrl(),"","","false","false","false","0", false);
            }
        }), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signPrivacy.setSpan(new ForegroundColorSpan(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_666666)), 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps inside the
        // TextView.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(signPrivacy);
        setSendText();
        sendButton.setOnClickListener(new DialogButtonListener(pageName,"getcode") {
            @Override
            public void handleClick(View v) {
                sendCode(false);
            }
        });
        // Starts disabled. The text watcher enables the button once the field holds a valid mobile
        // number.
        sendButton.setEnabled(false);
        phoneEdit.setDelListener(new ClearEditText.DelListener() {
            @Override
            public void onClear() {
                EventReporter.getInstance().reportEvent(pageName,"delText");
            }
        });
        phoneEdit.setOnFocusChangeListener(new BaseFocusChangeListener(pageName,"phone") {
            @Override
            public void handleFocusChange(View v, boolean hasFocus) {

            }
        });
        codeInput.setOnInputGridCodeListener(new InputGridCode.OnCodeInputListener() {
            @Override
            public void onCodeChanged(int index, boolean isComplete) {
                EventReporter.getInstance().reportEvent(pageName,"submit");
                // Submits only when the grid reports a complete code and the phone still passes
                // checkPhoneInput. A missing companyId is sent as "0".
                if (isComplete) {
                    if (canInput()) {
                        submitVerify(StringUtils3.valueOrDefault(companyId,"0"));
                    }
                }
            }

            @Override
            public boolean canInput() {
                return checkPhoneInput();
            }
        });
        voiceButton.setOnClickListener(new DialogButtonListener(pageName,"sendMessageUpLogin") {
            @Override
            public void handleClick(View v) {
                if(!checkPhoneInput()){
                    return;
                }
                // Taps within 3000 ms of the last accepted one are ignored, which prevents a
                // second voice-call dialog.
                if(System.currentTimeMillis()-lastSendTime>3000){
                    lastSendTime = System.currentTimeMillis();
                    showVoiceSendDialog();
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String phoneInput = phoneEdit.getText().toString();
                // The send button is enabled only for a non-empty, valid mobile number while no
                // countdown runs. In every other case the button is disabled and the code grid
                // loses focus.
                if (!StringUtils3.isEmpty(phoneInput) && AppUtils.isMobilePhone(phoneInput) && !codeSending) {
                    sendButton.setEnabled(true);
                }else {
                    sendButton.setEnabled(false);
                    codeInput.clearFocus();
                }
            }
        });
        findViewById(R.id.iv_02title_close).setOnClickListener(new DialogButtonListener(pageName,"loginClose") {
            @Override
            public void handleClick(View v) {
                finish();
                overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }
        });
        findViewById(R.id.iv_02title_back).setOnClickListener(new DialogButtonListener(pageName,"loginBack") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
        // The phone field is prefilled last, after the text watcher is attached, so a prefilled
        // valid number enables the send button at once.
        fillPhone();
    }
    private void fillPhone(){
        // Prefers the mobile stored in CityCache, then the application's auto-filled mobile. With
        // neither, the field is left empty and enabled.
        String savePhone = CityCache.getMobile();
        String detailPhone = ZxsqApplication.getInstance().getAutoMobile();
        if(!StringUtils3.isEmpty(savePhone)){
            phoneEdit.setText(savePhone);
            phoneEdit.setSelection(savePhone.length());
        }else if(!StringUtils3.isEmpty(detailPhone)){
            phoneEdit.setText(detailPhone);
            phoneEdit.setSelection(detailPhone.length());
        }else {
            phoneEdit.setEnabled(true);
        }
    }
    private void setSendText(){
        sendButton.setText(getText(R.string.send_sms_code));
        voiceButton.setText(getText(R.string.messageverifyloginbyvoice));
    }

    private void setResendText(){
        sendButton.setText(getText(R.string.send_restart_sms_code));
        voiceButton.setText(getText(R.string.messageverifyloginbyvoice));
    }

    /**
     * Called only after the order check allows ordering. The voice path books through the
     * presenter, whose callbacks report back to this view. The SMS path calls requestSmsCode with
     * a loading dialog.
     */
    private void submitBooking(boolean isVoice) {
        if(checkPhoneInput() && isVoice){
            voiceMode = true;
            presenter.submitBooking(false,phone,siteId,"","","","",orderSourceName,orderName,packageConfig,checkType,companyId,
                    intentionCompanyId,decorateType.getKey(),structure.getStructureTypeValue(),structure.getRoomTypeValue(),structure.getHallTypeValue(),area==null?"":String.valueOf(area.getId()),measureTime,String.valueOf(isForemanMeasuring));
        }else if(checkPhoneInput()){
            voiceMode = false;
            requestSmsCode(true);
        }
    }
    /**
     * Records the chosen channel before validating, so voiceMode reflects the last attempt even
     * when the phone is rejected.
     */
    private  void sendCode(boolean isVioce){
        voiceMode = isVioce;
        if(!checkPhoneInput()){
            return ;
        }
        checkOrderAndSendCode(isVioce);
    }
    private void checkOrderAndSendCode(final boolean isVoice){
        if(!checkPhoneInput()){
            return ;
        }
        // Asks the server whether this phone may place the order, sending the source and order
        // names as empty strings when unset. Failures and errors schedule a countdown reset
        // through scheduleCountdownTick.
        OrderCheckApi.getInstance().submitOrderCheck(phone,"0",StringUtils3.isEmpty(orderSourceName)?"":orderSourceName,(StringUtils3.isEmpty(orderName)?"":orderName),"","","","","0",checkType,"2",companyId,intentionCompanyId,new ApiCallback<BaseResponse<CheckOrder>>(){
            @Override
            public void onSuccess(BaseResponse<CheckOrder> data) {
                String canOrder = "";
                // The try block absorbs a null response body, leaving canOrder empty, which takes
                // the refusal branch.
                try {
                    canOrder = data.getData().getCan_order();
                }catch (Exception e){
                }
                // Any value other than "1" counts as not allowed. For example, can_order "0" shows
                // the server's tip dialog, while "1" proceeds to submitBooking.
                if(StringUtils3.isEmpty(canOrder)||!canOrder.equals("1")){
                    showCheckOrderTip(data.getData());
                }else {
                    submitBooking(isVoice);
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<CheckOrder> data) {
                showToastIfNotEmpty(data.getMsg());
                scheduleCountdownTick();
            }

            @Override
            public void onError(Throwable t) {
                showToastIfNotEmpty(t.getMessage());
                scheduleCountdownTick();
            }
        });
    }
    /**
     * Shows the server's refusal text in a non-cancelable dialog. Txt types "1" and "2" get one
     * acknowledge button, and "3" offers to drop the order or pick another company. Any other type
     * returns before show, so nothing appears.
     */
    private void showCheckOrderTip(CheckOrder data) {
        if (data != null) {
            if (!isFinishing()) {
                dialog = new ConfirmDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("温馨提示");
                dialog.setMessage(StringUtils3.isEmpty(data.getTxt()) ? "" : data.getTxt());
                	if("1".equals(data.getTxt_type())||"2".equals(data.getTxt_type())){
                        dialog.setButtonVisibility(View.GONE);
                        dialog.setRightButton("知道了",new DialogButtonListener(pageName,"orderKnow") {
                            @Override
                            public void handleClick(View v) {
                                dialog.dismiss();
                            }
                        });
                	}else if("3".equals(data.getTxt_type())){
                        dialog.setLeftButton("暂不下单",new DialogButtonListener(pageName,"notOrderCompany") {
                            @Override
                            public void handleClick(View v) {
                                dialog.dismiss();
                                // Declining closes any open CompanyBookingActivity pages as well
                                // as this one.
                                ActivityStack.getInstance().finishAllOfClasses(CompanyBookingActivity.class);
                                finish();
                            }
                        });
                        dialog.setRightButton("选择指定公司下单",new DialogButtonListener(pageName,"choiceOtherCompany") {
                            @Override
                            public void handleClick(View v) {
                                dialog.dismiss();
                                // Choosing another company clears the product, detail and booking
                                // pages first, then opens the company list.
                                ActivityStack.getInstance().finishAllOfClasses(CompanyProductDetailActivity.class);
                                ActivityStack.getInstance().finishAllOfClasses(CompanyDetailActivity.class);
                                ActivityStack.getInstance().finishAllOfClasses(CompanyBookingActivity.class);
                                PageNavigator.startActivity(OrderCompanyNotLoginVerifyPhoneActivity.this, CompanyListActivity.class,true);
                            }
                        });
                	}else {
                        return;
                    }
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }
    /**
     * Called when a countdown ends or the mode resets. It puts the button width value back to 56
     * and marks that the first send is over.
     */
    public void resetCountdown(){
        buttonBaseWidth = 56;
        firstSend = false;
    }
    private void showVoiceSendDialog(){
        // Dismisses any earlier dialog so only one is shown, since the dialog field is shared with
        // the order-check tip.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog= new ConfirmDialog(this);
        dialog.setMessage("优居机器人小汪将语音播报验证码，请注意接听来电。优居小主，我们马上为您服务。");
        dialog.setRightButton("确认", new DialogButtonListener(pageName,"VoiceSendEnsure") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                // Confirming reruns the order check with voice selected.
                sendCode(true);
            }
        }) ;
        dialog.setLeftButton("取消", new DialogButtonListener(pageName,"VoiceSendCancel") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * Stores companyId, which may be a chosen foreman id or "0", then validates in order: phone
     * present, clue id present, phone format, code present. The first failing check shows its
     * toast and nothing is sent.
     */
    private void submitVerify(String companyId) {
        this.companyId = companyId;
        verifyCode = codeInput.getText().toString();
        if (StringUtils3.isEmpty(phone)) {
            showToastIfNotEmpty("请先输入手机号");
        } else if(StringUtils3.isEmpty(clueId)){
            showToastIfNotEmpty("请获取验证码");
        } else if (!AppUtils.isMobilePhone(phone)) {
            showToastIfNotEmpty("请输入正确的手机号");
        }else if (verifyCode.length() == 0) {
            showToastIfNotEmpty("请输入正确的验证码");
        }else {
            showLoadingDialog("请求中...");
            EventReporter.getInstance().reportEvent(pageName,"submitFull");
            User user = ZxsqApplication.getInstance().getUser();
            // The "from" value is "5" when a user is already logged in, otherwise "4" for voice
            // codes and "3" for SMS codes.
            loginWithCode(null, user == null ? "" : user.getWx_openid(),"","",phone,clueId,ZxsqApplication.getInstance().isLogged()?"5":(voiceMode?"4":"3"),verifyCode,this.companyId, "1");
        }
    }

    /**
     * Submits the code together with the clue id to setHouseInfo, which both verifies and books.
     * Validation here reads the phone field, while the phone parameter is what gets sent.
     */
    public void loginWithCode(String token,final String wx_code,String upsms_time,String sms_code,String phone,String clueId,String from,final String vCode,String expert_id,String type) {
        verifyCode = codeInput.getText().toString();
        if (StringUtils3.isEmpty(this.phone)) {
            showToastIfNotEmpty("请先输入手机号");
        } else if (!AppUtils.isMobilePhone(this.phone)) {
            showToastIfNotEmpty("请输入正确的手机号");
        }else if (verifyCode.length() == 0) {
            showToastIfNotEmpty("请输入正确的验证码");
        }else {
            ApiManager.getInstance().setHouseInfo(token, wx_code,type,phone,StringUtils3.valueOrDefault(clueId,""), from, upsms_time,sms_code, vCode).enqueue(new ApiCallback<BaseResponse<CompanyBookingResult>>() {
                @Override
                public void onSuccess(BaseResponse<CompanyBookingResult> data) {
                    dismissLoadingDialog();
                    // A success response without data only dismisses the loading dialog and leaves
                    // the page as it is.
                    if (data.getData() != null) {
                        onBookingSuccess(data.getData());
                    }
                }

                @Override
                public void onFailure(int code, BaseResponse<CompanyBookingResult> data) {
                    dismissLoadingDialog();
                    showToastIfNotEmpty(data.getMsg());
                    // A rejected code empties the grid so it can be typed again.
                    codeInput.clear();
                }

                @Override
                public void onError(Throwable t) {
                    dismissLoadingDialog();
                    showToastIfNotEmpty(t.getMessage());
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 1003, the voice verification is resent through the presenter with retryCount
        // set to 1, so at most two 500-error retries follow.
        if(requestCode == 1003){
            retryCount = 1;
            User user = ZxsqApplication.getInstance().getUser();
            presenter.submitVerifyCode(user == null ? "" : user.getWx_openid(),"1",verifyToken,phone,returnCode,clueId,"4","","");
        }else if(requestCode == 1002 && resultCode == RESULT_OK){
            if(data!=null){
                if(data.getSerializableExtra("foreman_info")!=null){
                    ForemanBean foremanBean = (ForemanBean)data.getSerializableExtra("foreman_info");
                    if(foremanBean==null|| StringUtils3.isEmpty(foremanBean.foremanId)){
                        submitVerify("0");
                        EventReporter.getInstance().reportEvent(pageName,"autoRecommend");
                    }else {
                        EventReporter.getInstance().reportEvent(pageName,"selectRecommend");
                        submitVerify(foremanBean.foremanId);
                    }
                }else {
                    EventReporter.getInstance().reportEvent(pageName,"autoRecommend");
                    submitVerify("0");
                }
            }else {
                EventReporter.getInstance().reportEvent(pageName,"autoRecommend");
                submitVerify("0");
            }
        }
    }

    /**
     * Handles a booking result from either the SMS path or the presenter. It rejects a null result
     * or an empty type, saves the token, navigates, and then posts the refresh event and
     * broadcasts for user info and orders.
     */
    public void onBookingSuccess(CompanyBookingResult data) {
        try{
            if(data == null){
                showToastIfNotEmpty("下单失败");
                return ;
            }
            if(StringUtils3.isEmpty(data.getType())) {
                showToastIfNotEmpty("返回数据有误");
                return;
            }
            saveUserToken(data.getToken(),phone, data.getUser_info());
            jumpAfterBooking(data);
            EventBus.getDefault().post(new EventBusItems.Refresh());
            BroadcastHelper.sendBroadcast(this, "action_user_info_refresh");
            BroadcastHelper.sendBroadcast(this, "action_order_refresh");
            BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpAfterBooking(CompanyBookingResult data) {
        // Type "1" and type "2" each play a different success sound. Other types play none.
        if(data.getType().equals("1")) {
            JpushReceiver.playPushSound(this,"qi_fang_yuyue_success");
        } else if(data.getType().equals("2")) {
            JpushReceiver.playPushSound(this,"xian_fang_yuyue_success");
        }

        // Closes every booking, browsing and detail page that could lead here, before the result
        // page opens.
        ActivityStack.getInstance().finishAllOfClasses(
                CompanyBookingActivity.class,
                DiaryDetailActivityV2.class,
                DecorateImgListActivity.class,
                EffctImgBrowseActivity.class,
                CompanyProductDetailActivity.class,
                CompanyDetailActivity.class,
                CompanyListActivity.class,
                CompanySearchListActivity.class,
                WebArticleDetailActivity.class,
                CompanyListRecommendActivity.class,
                CompanyBookingRecommendActivity.class,
                CompanyBookingLowPriceActivity.class,
                DecorateBudgetDetailActivity.class,
                CompanyPackageDetailActivity.class
        );
        OrderRouter.openCompanyBookingResult(this,data,siteId,true);
    }

	/**
	 *  保存用户名、手机号、头像、token值。
	 */
	private void saveUserToken(String token,String mobile,User user) {
		// Without a token nothing is stored. Without user info, a new User with the token and
		// mobile is built. Otherwise only the token is set on the returned user.
		if(StringUtils3.isEmpty(token))
			return;
		if(user==null){
			user= new User();
			user.setToken(token);
			user.setMobile(mobile);
				user.setNick_name(user.getNick_name());
				user.setAvatar(user.getAvatar());
				user.setImg(user.getAvatar());
				user.setGender(user.getGender());
		}else{
			user.setToken(token);
		}
		// The stored user is what submitVerify and the voice path later read for the wx_openid.
		ZxsqApplication.getInstance().setUser(user);
	}
	/**
	 * Sets the phone field from the input and validates it, showing a toast on failure. On the
	 * code screen, the field shows the "sent to" text, so the number comes from the tag saved in
	 * phone-entry mode. In phone-entry mode, the typed text is read and saved to the tag.
	 */
	public boolean checkPhoneInput() {
        if(phoneEdit.getTag()!=null&&!isVerifyHidden()){
            phone = phoneEdit.getTag().toString();
        }else {
            phone = phoneEdit.getText().toString();
            phoneEdit.setTag(phone);
        }
        if (StringUtils3.isEmpty(phone)) {
            showToastIfNotEmpty("请输入正确的手机号码");
            return false;
        } else if (!AppUtils.isMobilePhone(phone)) {
            showToastIfNotEmpty("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Works like checkPhoneInput but shows no toast, and it uses the tag whenever one exists,
     * regardless of mode. Message 3 relies on this to decide the send button state.
     */
    public boolean isPhoneValid(){
        if(phoneEdit.getTag()!=null){
            phone = phoneEdit.getTag().toString();
        }else {
            phone = phoneEdit.getText().toString();
            phoneEdit.setTag(phone);
        }
        if(StringUtils3.isEmpty(phone)){
            return false;
        }else if (!AppUtils.isMobilePhone(phone)){
            return false;
        }
        return true;
    }

    /**
     * Requests the SMS code through submitBookingResult with channel "3". This call is also what
     * returns the clue id that submitVerify needs.
     */
    private void requestSmsCode(boolean isLoading) {
        voiceMode = false;
        if(!checkPhoneInput()){
            return ;
        }
		if(isLoading) {
			showLoadingDialog("请求中...");
		}
        ApiManager.getInstance().submitBookingResult(phone,siteId,"3","","","","",orderSourceName,orderName,companyId,intentionCompanyId,checkType,decorateType.getKey(),structure.getStructureTypeValue(),structure.getRoomTypeValue(),structure.getHallTypeValue(),packageConfig,area==null ? "" : String.valueOf(area.getId()),measureTime,String.valueOf(isForemanMeasuring))
                .enqueue(new ApiCallback<BaseResponse<CompanyBookingResult>>() {
                    private String guoduCode;
                    private String codeNum;
                    private String upsmstime;
                    @Override
                    public void onSuccess(BaseResponse<CompanyBookingResult> data) {
                        CompanyBookingResult datas = data.getData();
                        // Moves to the code screen before the data fields are read, so the "sent
                        // to" text uses the phone just validated.
                        switchToVerifyMode(true);
                        EventReporter.getInstance().reportEvent(pageName,"getCodeSuccess");
                        clueId = datas.getClue_id();
                        guoduCode = datas.getGuoducode();
                        codeNum = datas.getCodenum();
                        upsmstime = datas.getUpsms_time();
                        // Outside the "online" environment, the returned code is shown in a
                        // centered toast. Online, only a success message appears.
                        if(!AppConfig.environment.equals("online")){
                            ToastUtils.showCenterText("验证码:" + datas.getCode());
                        }else {
                            showToastIfNotEmpty("验证码发送成功!");
                        }
                        // The retry interval comes from upsms_time and defaults to 4 when the
                        // value is empty or cannot be parsed.
                        if(StringUtils3.isEmpty(upsmstime)){
                            retryInterval = 4;
                        }else {
                            retryInterval = NumberParser.parseInt(upsmstime,4);
                        }
                        codeInput.reset();
                        codeInput.clear();
                        CityCache.saveGuoduCode(guoduCode);
                        CityCache.setVerifyDigit(codeNum);
                        // Message 2 starts the 60-second countdown on the resend button.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        dismissLoadingDialog();
                        if(isLoading) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<CompanyBookingResult> baseResponse) {
                        dismissLoadingDialog();
                        if(isLoading) {
                            dismissLoadingDialog();
                        }
                        showToastIfNotEmpty(baseResponse.getMsg());
                        scheduleCountdownTick();
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoadingDialog();
                        if(isLoading) {
                            dismissLoadingDialog();
                        }
                        showToastIfNotEmpty(t.getMessage());
                        scheduleCountdownTick();
                    }
                });
    }

    /**
     * After a failed request, the code screen gets a reset one second later that re-enables
     * resend. The phone-entry screen is restored at once through message 3.
     */
    private void scheduleCountdownTick() {
        if (!isVerifyHidden()) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessageDelayed(message, 1000);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Mode test used throughout. A GONE voice button means the phone-entry screen is showing.
     */
    private boolean isVerifyHidden() {
        return voiceButton.getVisibility() == View.GONE;
    }

    /**
     * Returns early when the requested mode is already showing, so repeated calls do not redo the
     * layout or post extra messages.
     */
    private void switchToVerifyMode(boolean showVerify) {
        if (showVerify && !isVerifyHidden()) {
            return;
        }
        if (!showVerify && isVerifyHidden()) {
            return;
        }
        findViewById(R.id.iv_02title_back).setVisibility(showVerify ? View.VISIBLE : View.GONE);
        titleView.setText(showVerify ? "请输入验证码" : "用户登录");
        findViewById(R.id.et_line_phone).setVisibility(showVerify ? View.GONE : View.VISIBLE);
        codeInput.setVisibility(showVerify ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
        params.width = showVerify ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // In phone-entry mode the button gets a 20 dp top margin, converted to pixels by display
        // density.
        params.topMargin = showVerify ? 0 : (int) (20 * getResources().getDisplayMetrics().density);
        sendButton.setLayoutParams(params);
        sendButton.setBackgroundResource(showVerify ? R.drawable.btn_login_has_send : R.drawable.btn_orange);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, showVerify ? 12 : 16);
        if (showVerify) {
            phoneEdit.clearFocus();
        }
        phoneEdit.setGravity(showVerify ? Gravity.CENTER : Gravity.LEFT);
        phoneEdit.setFocusable(!showVerify);
        phoneEdit.setFocusableInTouchMode(!showVerify);
        phoneEdit.applyEnabledState(!showVerify);

        // The number becomes read-only display text. The length filter is raised to the text's own
        // length, here 9 hint characters plus an 11-digit number, so the 11-character filter used
        // in phone mode does not cut it.
        if (showVerify) {
            String hint = "验证码已发送至  ";
            SpannableString ss = new SpannableString((hint + phone));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ss.length())});
            phoneEdit.setEnabled(false);
            phoneEdit.setText(ss);
        } else {
            // Returning to phone entry is finished by message 3, which puts the number back and
            // resets the button.
            handler.sendEmptyMessage(3);
        }

        voiceButton.setVisibility(showVerify ? View.VISIBLE : View.GONE);
        protocolText.setVisibility(!showVerify ? View.VISIBLE : View.GONE);
    }



    /**
     * Schedules the next tick one second later. When countdown is already at most 1, the reset
     * message 1 is posted instead of another tick.
     */
    private void sendCountdownMessage() {
        Message message = handler.obtainMessage();
        if (countdown <= 1) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        handler.sendMessageDelayed(message, 1000);
    }
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick lowers countdown and shows it. From 60, the button shows 59 down to 1,
                // then reset follows a second later. The chain stops if the phone-entry screen is
                // showing.
                case 0: {// 倒计时
                    if(isVerifyHidden()){
                        return;
                    }
                    countdown--;
                    sendButton.setText(String.format(getResources().getString(R.string.txt_again_send_code_ios),countdown+""));
                    sendButton.setEnabled(false);
                    sendCountdownMessage();
                    codeSending = true;
                    break;
                }
                // The countdown has ended, so resend is enabled with the resend label.
                case 1: {// 复原
                    countdown = countdownTotal;
                    setResendText();
                    sendButton.setEnabled(true);
                    resetCountdown();
                    codeSending = false;
                    break;
                }
                // Posted after a successful SMS request. It disables the button and starts the
                // tick chain.
                case 2: {// 短信验证码发送成功
                    countdown = countdownTotal;
                    sendButton.setEnabled(false);
                    codeSending=true;
                    sendCountdownMessage();
                    break;
                }
                // Puts the saved number back into an editable, focused field limited to 11
                // characters. It then empties phone and the tag so the next read takes the typed
                // text.
                case 3: {// 切换到手机模式
                    codeSending=false;
                    countdown = countdownTotal;
                    setSendText();
                    // isPhoneValid runs before the tag is cleared, so the button state follows the
                    // number that was on the code screen.
                    sendButton.setEnabled(isPhoneValid());
                    phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    phoneEdit.setEnabled(true);
                    phoneEdit.setText(phone);
                    phoneEdit.requestFocus();
                    phoneEdit.setSelection(phoneEdit.length());
                    phone = "";
                    phoneEdit.setTag(null);
                    resetCountdown();
                    break;
                }
                // Passes a received SMS body to AppUtils.extractVerifyCode. The return value is
                // not used here.
                case 1001: {
                    String msgBody = (String) msg.obj;
                    Logger.logError("smsBody received");
                    AppUtils.extractVerifyCode(msgBody);
                    break;
                }
                // Retry message posted by showError. It repeats the voice submitVerifyCode with
                // the stored token, code and clue id.
                case 1002: {
                    User user = ZxsqApplication.getInstance().getUser();
                    presenter.submitVerifyCode(user == null ? "" : user.getWx_openid(),"1",verifyToken,phone,returnCode,clueId,"4","","");
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Removes every message kind this handler uses, so no tick or retry runs against views
        // after destruction.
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
    public void onBookingSucceeded(CompanyBookingResult data) {
        onBookingSuccess(data);
        dismissLoadingDialog();
    }

    /**
     * On a 500 error, the voice verification is retried every retryDelay ms. Starting from 0,
     * retryCount goes to 1, 2 and 3, so there are three retries before the error is shown. Other
     * codes clear the code grid and show the message at once.
     */
    @Override
    public void showError(int code, String msg) {
        // server errors (500) are retried a limited number of times
        if(code == 500){
            if(retryCount <=2 ){
                retryCount++;
                handler.sendEmptyMessageDelayed(1002, retryDelay);
            }else {
                codeInput.clear();
                dismissLoadingDialog();
                showToastIfNotEmpty(msg);
            }
        }else {
            codeInput.clear();
            dismissLoadingDialog();
            showToastIfNotEmpty(msg);
        }
    }

    @Override
    public void showEmptyView() {
        showLoadingDialog("请稍后...");
    }

    /**
     * Called by the presenter when a voice call is placed. It resets the code grid and stores the
     * returned code and clue id for the later submitVerifyCode.
     */
    @Override
    public void onBookingFailed(CompanyBookingResult data) {
        ToastUtils.showCenterText("电话拨打中...请注意接听来电");
        codeInput.reset();
        codeInput.clear();
        if(data!=null){
            returnCode = data.getCode();
            clueId = data.getClue_id();
            if(!StringUtils3.isEmpty(returnCode)&&!StringUtils3.isEmpty(clueId)){
                resetCountdown();
            }
        }
    }

    @Override
    public void setDialogMessageForPage(String message) {
        lastCode = "";
        returnCode = "";
        verifyToken = "";
        showToastIfNotEmpty(message);
    }

    @Override
    public void finishPage() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same confirm or return logic and consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A clickable span that forwards taps to a plain OnClickListener and draws its text underlined
     * in the darker grey.
     */
    public static class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;
        public ListenerClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to VdsAgent before forwarding it to the wrapped listener.
            VdsAgent.onClick(this, view);
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_666666));
            textPaint.setUnderlineText(true);
        }
    }
}
