/*
 * Presents a red-envelope claim popup and drives a phone-number and SMS-code flow through one
 * confirm button. The state field decides what confirm does: 0 (a logged-in user with a mobile
 * number) reports straight to the result listener, 1 validates the typed number and sends a code,
 * and 2 submits the typed code. sendCode moves state to 2 when the code has been sent, and
 * changeMobile moves it back to 1. bindRedPackage fills the texts, and a package whose need_code
 * is "2" makes confirm hand back only the number. Results leave through ResultListener, and
 * clicks, typing and the page view are reported to EventReporter and PvReporter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.VerificationCodeBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包弹框
 *
 */
public class RedEnvelopeDialog extends Dialog {

    /**
     * Used as the event page name throughout. The constructor argument goes into sourcePage
     * instead, and requestCode, submitCode and notifyResult send that as their "page" extra.
     */
    public String pageName = "RedEnvelopeDialog";
    private String sourcePage = pageName;
    private ImageView closeIcon;
    private Button confirmBtn;
    private TextView titleTv, moneyTv, descTv, residueTimeTv;
    private LinearLayout descLayout;
    /**
     * Stays null until bindRedPackage; confirm checks need_code only when a package is bound.
     */
    private RedPackage redPackage;
    private ResultListener resultListener;
    //倒计时控件
    private TextView countDownTv;
    private CountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    //手机号布局以及验证码布局
    private View codeLayout;
    private View mobileLayout;
    private View dividerLine;
    private EditText codeEdit;
    private TextView changeBtn;
    private TextView mobileTv;
    //是否上报过手机号
    private boolean mobileReported = false;
    //填写的手机号码
    private String mobile;

    // 0 表示已登录  1 表示手机号  2表示验证码模式
    private int state = 1;

    public RedEnvelopeDialog(Context context, String pageName) {
        super(context, R.style.CommonDialog);
        this.sourcePage = pageName;
        setContentView(R.layout.dialog_red_envelope_layout);
        // The dialog is not cancelable, so the back key does not close it; closing depends on the
        // listener given to setCloseListener.
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width divided by 1.28, truncated, e.g. 1080 px gives 843 px. The
        // window's attribute object is changed in place.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.28);
        closeIcon = (ImageView) findViewById(R.id.close);
        titleTv = (TextView) findViewById(R.id.title);
        moneyTv = (TextView) findViewById(R.id.money);
        descTv = (TextView) findViewById(R.id.desc);
        descLayout = (LinearLayout) findViewById(R.id.ll_desc_layout);
        residueTimeTv = (TextView) findViewById(R.id.residue_time);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        mobileLayout = findViewById(R.id.mobileLayout);
        codeLayout = findViewById(R.id.codeLayout);
        dividerLine = findViewById(R.id.line);
        mobileTv = (TextView) findViewById(R.id.mobileTv);
        changeBtn = (TextView) findViewById(R.id.changeBtn);
        changeBtn = (TextView) findViewById(R.id.changeBtn);
        codeEdit = (EditText) findViewById(R.id.mobileAndCodeEdt);
        countDownTv = (TextView) findViewById(R.id.countDownTv);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This branch is checked first and applies in both state 1 and state 2. So for a
                // package with need_code "2", no SMS code is requested here; the valid number is
                // handed to the listener with isCode true.
                if (redPackage != null && "2".equals(redPackage.getNeed_code()) && state != 0) {//红包需要验证码
                    String mobileTxt = codeEdit.getText().toString();
                    Map<String, String> extras = new HashMap<>();
                    extras.put("page", pageName);
                    if (AppUtils.isMobilePhone(mobileTxt)) {
                        mobile = mobileTxt;
                        notifyResult(mobile, "", true);
                    } else {
                        ToastUtils.showCenterText("请输入正确的手机号");
                        EventReporter.getInstance().reportEventWithMap(RedEnvelopeDialog.this.pageName, "redPackageMobileError", extras);
                    }
                } else if (state == 1) {
                    requestCode();
                } else if (state == 2) {
                    submitCode();
                } else if (state == 0) {
                    notifyResult("", "", false);
                }
            }
        });
        // Built once with pageName and shared by both BaseClickListeners. It is final because the
        // anonymous classes capture it.
        final Map<String, String> extras = new HashMap<>();
        extras.put("page", pageName);
        // 重新填写手机号码
        mobileLayout.setOnClickListener(new BaseClickListener(this.pageName, "changeMobile", extras) {
            @Override
            public void handleClick(View v) {
                changeMobile();
            }
        });

        // 获取验证码
        countDownTv.setOnClickListener(new BaseClickListener(this.pageName, "getCode", extras) {
            @Override
            public void handleClick(View v) {
                sendCode();
            }
        });
        // A logged-in user with a non-empty mobile skips phone entry: state becomes 0, the code
        // layout is hidden and the confirm button gets the top margin. The margin is screen width
        // / 15, e.g. 1080 / 15 = 72 px.
        if (ZxsqApplication.getInstance().isLogged() && !StringUtils3.isEmpty(ZxsqApplication.getInstance().getUser().getMobile())) {
            state = 0;
            codeLayout.setVisibility(View.GONE);
            int dimension = DisplayUtils.getScreenWidth(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
            layoutParams.topMargin = dimension / 15;
            confirmBtn.setLayoutParams(layoutParams);
        } else {
            // Otherwise phone entry starts, and the visible code layout gets the same width / 15
            // top margin.
            state = 1;
            // 显示验证码布局
            codeLayout.setVisibility(View.VISIBLE);
            int dimension = DisplayUtils.getScreenWidth(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeLayout.getLayoutParams();
            layoutParams.topMargin = dimension / 15;
            codeLayout.setLayoutParams(layoutParams);
        }

        // On every show, a page view is reported with identical start and end timestamps.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Map<String, String> extras = new HashMap<>();
                extras.put("page", pageName);
                PvReporter.getInstance().reportPvWithExtras(System.currentTimeMillis
                        (), System.currentTimeMillis(), RedEnvelopeDialog.this.pageName, extras);

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on the first non-empty text only, whether that text is a number or a code.
                if (!TextUtils.isEmpty(charSequence) && !mobileReported) {
                    mobileReported = true;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("page", pageName);
                    EventReporter.getInstance().reportEventWithMap(RedEnvelopeDialog.this.pageName, "inputMobile", extras);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Pairs the typed code with the remembered mobile, because the edit field now holds the code
     * rather than the number.
     */
    private void submitCode() {
        String code = codeEdit.getText().toString();
        if (!StringUtils3.isEmpty(code)) {
            // isCode is false here, so the listener can tell a code submission from the need-code
            // branch.
            notifyResult(mobile, code, false);
        } else {
            ToastUtils.showCenterText("请输入验证码");
            Map<String, String> extras = new HashMap<>();
            extras.put("page", sourcePage);
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageCodeError", extras);

        }
    }

    /**
     * With no listener set, nothing is delivered and no "redPackageDone" event is reported.
     */
    private void notifyResult(String mobile, String code, boolean isCode) {
        if (resultListener != null) {
            resultListener.onResult(mobile, code, isCode);
            Map<String, String> extras = new HashMap<>();
            extras.put("page", sourcePage);
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageDone", extras);

        }
    }

    // 第一步：发送验证码
    private void requestCode() {
        Map<String, String> extras = new HashMap<>();
        extras.put("page", sourcePage);
        // The same edit field holds the phone number in state 1 and the code in state 2, so it is
        // read fresh here.
        String mobile = codeEdit.getText().toString();
        if (AppUtils.isMobilePhone(mobile)) {
            this.mobile = mobile;
            sendCode();
            // This is reported as soon as the send starts, whatever the send's outcome.
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageGetCode", extras);
        } else {
            ToastUtils.showCenterText("请输入正确的手机号");
            EventReporter.getInstance().reportEventWithMap(pageName, "redPackageMobileError", extras);
        }

    }

    // 发送验证码
    private void sendCode() {
        // Loading is shown before the asynchronous send and hidden in both callbacks. The number
        // is saved to CityCache before sending.
        showLoading();
        CityCache.saveMobile(mobile);
        VerifyCodeSender.of("verify_sms")
                .send(mobile)
                .setListener(new VerifyCodeSender.VerifyCodeListener() {
                    @Override
                    public void onCodeSent(VerificationCodeBean result) {
                        hideLoading();
                        startCountDown();
                        // State changes to code mode only after a successful send. On error it
                        // stays the same, so tapping confirm again retries the request.
                        state = 2;
                    }

                    @Override
                    public void onError(String message, Throwable tr) {
                        hideLoading();
                        ToastUtils.showCenterText(message);

                    }
                });
    }

    /**
     * Returns to phone entry: state goes to 1, the old number is put back in the field, the timer
     * is cancelled, and mobile is cleared so the number must pass requestCode again.
     */
    private void changeMobile() {
        state = 1;
        codeEdit.setHint("请输入手机号");
        codeEdit.setText(mobile);
        // Puts the cursor after the restored number so the user can edit it straight away.
        codeEdit.setSelection(codeEdit.getText().length());
        countDownTv.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mobile = "";
        int dimension = DisplayUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeLayout.getLayoutParams();
        layoutParams.topMargin = dimension / 15;
        codeLayout.setLayoutParams(layoutParams);
    }

    // 开始倒计时
    private void startCountDown() {
        // Switches the views into code mode: the mobile row is shown with the number, and the
        // field is emptied for the code.
        mobileLayout.setVisibility(View.VISIBLE);
        mobileTv.setText(mobile);
        codeEdit.setHint("请输入验证码");
        codeEdit.setText("");
        countDownTv.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        // Runs for 60 s and ticks each second; the label shows the whole seconds left, e.g. 45 300
        // ms shows 45. The label stays disabled until onFinish re-enables it for resending.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTv.setText(String.format("已发送(%s)", millisUntilFinished / 1000));
                countDownTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                countDownTv.setText("重新发送");
                countDownTv.setEnabled(true);
            }
        };
        countDownTimer.start();
        int dimension = DisplayUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeLayout.getLayoutParams();
        // Uses a smaller margin than in phone mode (width / 25, e.g. 1080 gives 43 px) because the
        // mobile row now sits above.
        layoutParams.topMargin = dimension / 25;
        codeLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling alone would leave the label disabled and showing a count. Calling onFinish by
        // hand restores the enabled resend label for the next time the dialog is shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        if (confirmBtn != null) {
            confirmBtn.setEnabled(enabled);
        }
    }

    /**
     * A null package leaves all views as they were. The money is converted from fen to yuan
     * through its string form.
     */
    public void bindRedPackage(RedPackage redPackage) {
        this.redPackage = redPackage;
        if (this.redPackage != null) {
            titleTv.setText(redPackage.getP_title());
            moneyTv.setText(AppUtils.fenToYuanDefault(String.valueOf(this.redPackage.getMoney())));
            descTv.setText(this.redPackage.getTitle());
            if (this.redPackage.getInfo_txt() != null) {
                // Clears earlier rows so that binding again does not stack duplicate lines; empty
                // entries are skipped below.
                descLayout.removeAllViews();
                int textColor = Color.parseColor("#4c4c4c");
                for (String info : this.redPackage.getInfo_txt()) {
                    if (StringUtils3.isEmpty(info)) {
                        continue;
                    }

                    SpanTextView spanTextView = new SpanTextView(getContext());
                    spanTextView.setMaxLines(1);
                    spanTextView.setSingleLine(true);
                    spanTextView.setTextColor(textColor);
                    spanTextView.setSpanColor("#f29500");
                    spanTextView.setTextSize(9);

                    // Every brace is replaced with '%' before the text goes to SpanTextView, e.g.
                    // "领{5}元" becomes "领%5%元".
                    spanTextView.setSpanText(info.replaceAll("\\{|\\}", "%"));
                    descLayout.addView(spanTextView);
                }
            }
            String describe = this.redPackage.getDescribe();
            // Falls back to a fixed deadline line when the package has no description.
            if (StringUtils3.isEmpty(describe)) {
                describe = "限今日领取！手快有，手慢无~";
            }
            residueTimeTv.setText(describe);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(listener);
        }
    }

    /**
     * 设置确认结果回调
     *
     * @param listener 结果回调
     */
    public void setResultListener(ResultListener listener) {
        // The listener is stored only when confirmBtn was found.
        if (confirmBtn != null) {
            resultListener = listener;
        }
    }

    /**
     * 显示loading对话框
     */
    private void showLoading() {
        // Created lazily once and reused; the isShowing check keeps repeated sends from showing it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            VdsAgent.showDialog(loadingDialog);
        }
    }

    /**
     * 隐藏loading对话框
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public interface ResultListener {
        /**
         * need_code is true only from confirm's need-code branch; the code and logged-in paths
         * pass false.
         */
        void onResult(String mobile, String code, boolean need_code);
    }
}
