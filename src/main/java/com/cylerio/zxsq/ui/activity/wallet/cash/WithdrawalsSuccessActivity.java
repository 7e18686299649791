/*
 * Shows the confirmation after a withdrawal request: the bank number from the bank_no extra,
 * masked by StringMasker.maskMiddle, and the amount from withdrawals_money, converted with
 * fenToYuanDefault and suffixed with 元. It reuses activity_webview, so initActionBar and initViews
 * make its own views visible before filling them. The back arrow and the button both just finish
 * the activity.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.edittext.CardEditText;

import unnamed.StringMasker;
import unnamed.AppUtils;
import unnamed.BaseClickListener;

public class WithdrawalsSuccessActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    /**
     * Holds the masked card number for display.
     */
    private CardEditText cardEditText;
    private Button submitButton;
    /**
     * Shows the withdrawn amount, not a phone number.
     */
    private TextView phoneText;

    private String bankNo;
    private String money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initViews();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            bankNo = getIntent().getStringExtra("bank_no");
            money = getIntent().getStringExtra("withdrawals_money");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.activity_webview_top_bar);
        actionBar.setVisibility(View.VISIBLE); // activity_webview.xml is the web pages' layout too: this screen's own views start gone
        actionBar.setActionBarTitle("提现申请成功");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "goback") {
                    @Override
                    public void handleClick(View v) {
                        WithdrawalsSuccessActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        cardEditText = (CardEditText) findViewById(R.id.tv_can_withdraw_money);
        phoneText = (TextView) findViewById(R.id.tv_call_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        // Unhidden in code because the shared layout starts them gone, like the action bar above.
        cardEditText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        // Both texts rely on parseIntent having set bankNo and money before initViews runs.
        cardEditText.setText(StringMasker.getInstance().maskMiddle(bankNo));
        phoneText.setText(AppUtils.fenToYuanDefault(money) + "元");

    }
}
