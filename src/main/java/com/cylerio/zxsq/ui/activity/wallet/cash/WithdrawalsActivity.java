/*
 * Lets the user type a withdrawal amount and choose the bank card, then passes both to
 * WithdrawalsVerityActivity. The balance arrives as the withdrawals_money extra. It is shown
 * through AppUtils.fenToYuanDefault and also caps the typed value, which AppUtils.yuanToFen
 * converts back before it is passed on. BankCardPresenter loads the card in onCreate and reports
 * it through showToast, which makes either the bound-card row or the add-card row visible; submit
 * reads that visibility. Both rows open SaveBankCardInfoActivity with request code 300, whose
 * result goes back to the presenter, and a local broadcast finishes this screen once the
 * withdrawal completes.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BankCardPresenter;
import unnamed.ToastView;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.BaseClickListener;

public class WithdrawalsActivity extends CopyOfBaseActivity implements ToastView {

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private RelativeLayout addCardLayout, bankCardLayout;
    private TextView balanceText;
    private TextView foremanText;
    private EditText moneyEdit;
    private Button submitButton;
    private BankCardPresenter presenter;
    /**
     * Balance string from the withdrawals_money extra; converted with fenToYuanDefault, it is both
     * the displayed balance and the upper limit for the typed amount.
     */
    private String money;//可提现额度
    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_footer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BankCardPresenter(this, this);
        initActionBar();
        // initViews writes the balance from money, so parseIntent must already have filled it by
        // the time this runs.
        initViews();
        // Paired with the unregister in onDestroy; until then the receiver finishes this screen
        // whenever action_close_withdraw arrives.
        registerCloseReceiver();
        presenter.loadCardInfo(pageFlags);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            this.money = getIntent().getStringExtra("withdrawals_money");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.activity_webview_top_bar);
        actionBar.setActionBarTitle("银行卡提现");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "goback") {
                    @Override
                    public void handleClick(View v) {
                        WithdrawalsActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.common_dl);
        submitButton = (Button) findViewById(R.id.btn_submit);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        addCardLayout = (RelativeLayout) findViewById(R.id.rl_code_layout);
        bankCardLayout = (RelativeLayout) findViewById(R.id.rl_bank_card);
        foremanText = (TextView) findViewById(R.id.tv_choice_foreman);
        moneyEdit = (EditText) findViewById(R.id.et_msg);
        // Grey label followed by the balance in red; the same converted string is the ceiling the
        // TextWatcher enforces below.
        balanceText.setText(Html.fromHtml("<font color='#333333' >当前账户可提现金额</font>" + "<font color = '#ff4646'>" + AppUtils.fenToYuanDefault(money) + "元</font>"));
        addCardLayout.setOnClickListener(new BaseClickListener(pageName, "addCard") {
            @Override
            public void handleClick(View v) {
                // Both card rows and submit start from presenter.toBundle(), so the card screen
                // and the verify screen are handed the same card data.
                Bundle mBundle = presenter.toBundle();
                // Request code 300 is the value onActivityResult checks to pick up the saved card.
                PageNavigator.startActivity(WithdrawalsActivity.this,
                        SaveBankCardInfoActivity.class, mBundle, 300,
                        false);
            }
        });
        bankCardLayout.setOnClickListener(new BaseClickListener(pageName, "bankCard") {
            @Override
            public void handleClick(View v) {
                Bundle mBundle = presenter.toBundle();
                PageNavigator.startActivity(WithdrawalsActivity.this,
                        SaveBankCardInfoActivity.class, mBundle, 300,
                        false);
            }
        });
        submitButton.setOnClickListener(new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                Bundle mBundle = presenter.toBundle();
                // Empty or unparsable text falls back to 0, so blank input and any value under
                // 0.01 are rejected.
                if (NumberParser.parseDouble(moneyEdit.getText().toString(), 0) < 0.01) {
                    showToastIfNotEmpty("请输入有效金额");
                    return;
                }
                // The add-card row is visible exactly when showToast got no bank name, so this
                // visibility stands for no bound card.
                if (addCardLayout.getVisibility() == View.VISIBLE) {
                    showToastIfNotEmpty("请绑定银行卡");
                    return;
                }
                // The typed value is converted with yuanToFen and stored under the same key this
                // screen read its balance from.
                mBundle.putString("withdrawals_money", AppUtils.yuanToFen(moneyEdit.getText().toString
                        ()));
                // No request code is used; this screen is closed by the action_close_withdraw
                // broadcast, not by a result.
                PageNavigator.startActivity(WithdrawalsActivity.this,
                        WithdrawalsVerityActivity.class, mBundle, false);

            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logError("onTextChanged()" + "------s:" + s + "start:" + start + "before:" +
                        before + "count:" + count);
                // Keeps at most two digits after the point: for 12.345 the dot is at index 2 and 6
                // - 1 - 2 = 3 > 2, so the text is cut to indexOf + 3 = 5 chars, giving 12.34.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the corrected text, while the
                        // current call carries on with the shortened s.
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                // Matches only when the whole trimmed text is a single dot, which becomes 0. with
                // the cursor after it.
                if (s != null && s.toString().trim().length() > 0 && s.toString().trim()
                        .substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }


                // A leading 0 not followed by a dot keeps only the 0, so 05 becomes 0. Returning
                // skips the cap and the button update in this call, because setText has already
                // re-run the watcher on 0.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s
                        .toString().substring(1, 2).equals(".")) {
                    moneyEdit.setText(s.subSequence(0, 1));
                    moneyEdit.setSelection(1);

                    return;
                }

                // Both sides fall back to 0 when unparsable, so if the balance text cannot be
                // parsed, any positive amount is replaced by that balance text.
                if (NumberParser.parseFloat
                        (s.toString(), 0) > NumberParser
                        .parseFloat(AppUtils
                                .fenToYuanDefault(money), 0)) {
                    //如果输入的值大于最大额度。
                    moneyEdit.setText(AppUtils.fenToYuanDefault(money));
                    if (!StringUtils3.isEmpty(moneyEdit.getText().toString())) {
                        moneyEdit.setSelection(moneyEdit.getText().toString().length());
                    }
                }

                // Submit is enabled while the field holds any text at all; the click handler still
                // rejects values under 0.01.
                if (moneyEdit.getText().toString().length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        loadingLayout.showErrorText(msg);
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    /**
     * Takes a bank name rather than a toast message. A non-empty name shows the card row with that
     * name, while null or empty shows the add-card row, which submit treats as no bound card.
     */
    @Override
    public void showToast(String bankName) {
        if (!StringUtils3.isEmpty(bankName)) {
            bankCardLayout.setVisibility(View.VISIBLE);
            addCardLayout.setVisibility(View.GONE);
            foremanText.setText(bankName);
        } else {
            bankCardLayout.setVisibility(View.GONE);
            addCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card screen opened with request 300 updates the
        // presenter; a cancelled edit keeps the current card.
        if (300 == requestCode && resultCode == RESULT_OK && data !=
                null) {
            BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bank_card_info");
            presenter.setCardInfo(bankCardInfo);
        }
    }

    /**
     * 注册关闭广播
     */
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        myBroadcastReceiver = new MyBroadcastReceiver();
        intentFilter.addAction("action_close_withdraw");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so a later close broadcast is not delivered to a
        // finished activity; the null reset marks the receiver as released.
        if (myBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Finishes this screen on action_close_withdraw, the action string
     * WithdrawalsVerityActivity.initData passes to BroadcastHelper after the withdrawal.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("action_close_withdraw")) {
                finish();
            }
        }
    }
}
