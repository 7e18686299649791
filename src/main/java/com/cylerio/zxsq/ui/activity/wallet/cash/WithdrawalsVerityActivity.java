/*
 * Confirms a withdrawal with an SMS code. It shows the account name, masked card number, amount
 * and the user's mobile, sends a code to that mobile, and submits card, code and amount through
 * BindCardPresenter.bindCard. Card data and amount come in as intent extras; the change-info icon
 * opens SaveBankCardInfoActivity with request code 300, and onActivityResult swaps in the edited
 * card and refills the fields. close() starts a 60-second resend countdown made of delayed Handler
 * messages that reschedule themselves. initData hands off on success: it closes
 * WithdrawalsActivity by broadcast, opens WithdrawalsSuccessActivityV2 and posts a close event.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.mywallet.BandkItem;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.edittext.CardEditText;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BindCardPresenter;
import unnamed.ClosableView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.CommonUtils;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.BaseClickListener;

public class WithdrawalsVerityActivity extends CopyOfBaseActivity implements ClosableView {
    private CommonActionBar actionBar;
    private ImageView changeInfoIcon;
    private TextView accountNameText;
    private CardEditText cardNoEdit;
    private TextView moneyText;
    private TextView phoneText;
    private EditText verifyCodeEdit;
    private Button sendVerifyButton;
    private Button submitButton;
    private List<BandkItem> bankItems;
    private BankCardInfo bankCardInfo;
    private String money;
    /** 验证码延迟时间 */
    private final int delayMillis = 1000;
    /** 读秒 */
    private int countdown;
    /** 读秒时长 */
    private final int countdownSeconds = 60;
    /**
     * Bound to the looper of the thread that runs initHandler, the main thread in onCreate, so its
     * messages may update the send button.
     */
    private Handler handler;
    private BindCardPresenter presenter;
    private String shareImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawals_verity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BindCardPresenter(this, this);
        initActionBar();
        initViews();
        // Needs bankCardInfo to be non-null; parseIntent sets it only when the bank_card_info
        // extra exists.
        fillBankInfo();
        // close() and onDestroy both use handler, so it has to exist before a code can be
        // requested.
        initHandler();
    }

    private void fillBankInfo() {
        // Empty fields are skipped, so after an edit an empty name or card number leaves the
        // earlier text on screen.
        if (!StringUtils3.isEmpty(bankCardInfo.getAccount_name())) {
            accountNameText.setText(bankCardInfo.getAccount_name());
        }
        if (!StringUtils3.isEmpty(bankCardInfo.getCard_no())) {
            cardNoEdit.setText(CommonUtils.maskSensitive(bankCardInfo.getCard_no()));
        }
        if (!StringUtils3.isEmpty(money)) {
            // An empty amount leaves the text view unchanged; otherwise it is formatted with a
            // 0.00 fallback.
            moneyText.setText(AppUtils.fenToYuanTwoDecimal(money, "0.00") + "元");
        }
        // This displayed mobile is later read back from the view for both sendVerifyCode and
        // bindCard.
        phoneText.setText(ZxsqApplication.getInstance().getUser().getMobile());
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // getExtras() must be non-null here; the card keys are the same ones buildBankCardBundle
        // writes.
        this.bankItems = (List<BandkItem>) getIntent().getExtras().getSerializable("bank_item");
        if (getIntent().getExtras().getSerializable("bank_card_info") != null) {
            this.bankCardInfo = (BankCardInfo) getIntent().getExtras().getSerializable("bank_card_info");
        }
        this.money = getIntent().getExtras().getString("withdrawals_money");
        this.shareImg = getIntent().getStringExtra("shareImg");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending countdown messages so none touches the button after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.activity_webview_top_bar);
        actionBar.setActionBarTitle("银行卡提现");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "goback") {
                    @Override
                    public void handleClick(View v) {
                        WithdrawalsVerityActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        changeInfoIcon = (ImageView) findViewById(R.id.iv_change_info);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        cardNoEdit = (CardEditText) findViewById(R.id.tv_card_no);
        moneyText = (TextView) findViewById(R.id.tv_money);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verty_code);
        sendVerifyButton = (Button) findViewById(R.id.btn_send_verify);
        submitButton = (Button) findViewById(R.id.btn_submit);
        changeInfoIcon.setOnClickListener(new BaseClickListener(pageName, "changeInfo") {
            @Override
            public void handleClick(View v) {
                Bundle mBundle = buildBankCardBundle();
                PageNavigator.startActivity(WithdrawalsVerityActivity.this,
                        SaveBankCardInfoActivity.class, mBundle, 300,
                        false);
            }
        });
        submitButton.setOnClickListener(new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                if (StringUtils3.isEmpty(verifyCodeEdit.getText().toString())) {
                    showToastIfNotEmpty("请输入短信验证码");
                    return;
                }
                // The mobile comes from the displayed text, and money is the converted amount
                // received from WithdrawalsActivity.
                presenter.bindCard(pageFlags, phoneText.getText().toString(), verifyCodeEdit.getText().toString(), bankCardInfo, money);
            }
        });

        sendVerifyButton.setOnClickListener(new BaseClickListener(pageName, "sendVerify") {
            @Override
            public void handleClick(View v) {
                presenter.sendVerifyCode(pageFlags, phoneText.getText().toString());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (300 == requestCode && resultCode == RESULT_OK && data !=
                null) {
            // Replaces the card with the edited one and redraws the fields.
            bankCardInfo = (BankCardInfo) data.getSerializableExtra("bank_card_info");
            fillBankInfo();
        }
    }

    private void initHandler() {
        // The what codes come from scheduleCountdown (0 or 1) and close (2).
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 读秒
                        countdown--;
                        sendVerifyButton.setText(countdown + "\t秒后发送验证码");
                        scheduleCountdown();
                        break;
                    case 1:// 读秒结束
                        sendVerifyButton.setText("发送验证码");
                        sendVerifyButton.setClickable(true);
                        sendVerifyButton.setTextColor(getResources().getColor(R.color.orange_light));
                        break;
                    case 2://不可点击
                        sendVerifyButton.setClickable(false);
                        sendVerifyButton.setTextColor(getResources().getColor(R.color.color_cccccc));
                        break;
                }
            }
        };
    }

    /**
     * Posts the next message one delayMillis later: a tick while countdown is above 1, otherwise
     * the end message. Starting from 60, the ticks show 59 down to 1, and the tick that leaves 1
     * schedules the end, so the button comes back about 60 seconds after close().
     */
    protected void scheduleCountdown() {
        Message message = new Message();
        if (countdown <= 1) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("请稍等...");
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        showToastIfNotEmpty(msg);
        dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void initData(Bundle mBundle) {
        // Sent before leaving so that WithdrawalsActivity, which listens for this action, finishes
        // as well.
        BroadcastHelper.sendBroadcast(this, "action_close_withdraw");

        //跳转成功页面
        mBundle.putString("amount", money);
        mBundle.putInt("type", 2);
        mBundle.putString("shareImg", shareImg);
        PageNavigator.startActivity(this, WithdrawalsSuccessActivityV2.class, mBundle, true);
        EventBus.getDefault().post(new EventBusItems.EventCloseWithdrawActivity());
    }

    public Bundle buildBankCardBundle() {
        // Uses the keys parseIntent reads here, so the card list and current card travel in the
        // same shape.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bank_item", (Serializable) bankItems);
        bundle.putSerializable("bank_card_info", bankCardInfo);
        return bundle;
    }

    @Override
    public void close() {
        // Clearing queued messages first stops an earlier countdown, so a repeat call restarts
        // from 60 instead of running two chains at once.
        handler.removeCallbacksAndMessages(null);
        countdown = 60;
        showToastIfNotEmpty("验证码发送成功，请查收");
        Message message = new Message();
        // The disable message and the first tick are both delayed by delayMillis and queued in
        // that order, so the button is disabled just before 59 shows.
        message.what = 2;
        handler.sendMessageDelayed(message, delayMillis);
        scheduleCountdown();
    }

}
