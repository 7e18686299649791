/*
 * Shows the user's withdrawable wallet balance and a withdrawal notice, and opens the withdrawal
 * page with the loaded wallet data. A WalletPresenter, built in initListener with this activity as
 * its WalletView, loads the wallet on each onResume and reports back through showWallet or
 * showError, which fill the balance text. The last loaded MyWalletBean is kept in a field, saved
 * to and restored from the instance state, and passed on when the withdraw button is tapped. The
 * withdraw click reads the balance back from the displayed text rather than from the bean.
 */
package com.cylerio.zxsq.ui.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.api.bean.user.mywallet.MyWalletBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.wallet.cash.WithdrawalsActivityV2;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.WalletLoader;
import unnamed.WalletPresenter;
import unnamed.LoadingController;
import unnamed.WalletView;
import unnamed.PageNavigator;
import unnamed.NumberParser;
import unnamed.AppUtils;
import unnamed.BaseClickListener;

public class MyWalletActivity extends CopyOfBaseActivity implements WalletView {
    // ==========================================================================
    // Fields
    // ==========================================================================
    private TextView balanceText;
    private TextView withdrawNotifyText;
    private Button withdrawButton;
    private CommonActionBar actionBar;
    private WalletLoader walletPresenter;
    private BroadcastReceiver receiver;

    private DataLoadingLayout loadingLayout;

    /**
     * Last result handed to showWallet, possibly null; the withdraw click needs it non-null to
     * navigate, and it survives recreation under the "walletBean" key.
     */
    private MyWalletBean walletBean;

    // ==========================================================================
    // Getters
    // ==========================================================================
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    // ==========================================================================
    // Methods for/from SuperClass/Interfaces
    // ==========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the bean saved by onSaveInstanceState, so the withdraw button can work before
        // the next load returns; on a fresh start it stays null.
        if (savedInstanceState != null) {
            walletBean = (MyWalletBean) savedInstanceState
                    .getSerializable("walletBean");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written until a wallet has loaded, so the restore in onCreate then finds no
        // entry and leaves the field null.
        if (outState != null && walletBean != null) {
            outState.putSerializable("walletBean", walletBean);
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        getIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists only once initListener has run; loading again on every resume
        // refreshes the balance when the user returns from the withdrawal page.
        if (walletPresenter != null) {
            walletPresenter.loadWallet(true);
        }
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.id_data_loading_layout);
        balanceText = (TextView) findViewById(R.id.tv_can_withdraw_money);
        withdrawNotifyText = (TextView) findViewById(R.id.tv_withdrawals_notify);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(new BaseClickListener(pageName, "withdraw") {

            @Override
            public void handleClick(View v) {
                // The check parses the formatted text shown on screen, with 0 passed as the
                // fallback: "0.00" gives 0 and the toast, while "12.50" passes on to the bean
                // check.
                if (NumberParser.parseDouble(balanceText.getText().toString(), 0) <= 0) {
                    showToastIfNotEmpty("金额不足，不能提现~");
                } else {
                    // If the last showWallet call delivered null, the earlier balance text stays
                    // on screen but the click does nothing.
                    if (walletBean != null) {
                        Bundle bundle = new Bundle();
                        // The withdrawal page gets the whole bean under "withdrawals_bean" and its
                        // activeImg separately under "shareImg".
                        bundle.putSerializable("withdrawals_bean", walletBean);
                        bundle.putString("shareImg", walletBean.activeImg);
                        PageNavigator.startActivity(MyWalletActivity.this,
                                WithdrawalsActivityV2.class, bundle, false);
                    }
                }

            }
        });
        balanceText = (TextView) findViewById(R.id.tv_can_withdraw_money);
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("我的钱包");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goback") {

            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        // Here hasData always answers true and onLoadingChanged does nothing.
        LoadingController loadingController = new LoadingController(
                loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                // 加载状态改变时会调用
            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        // The activity is passed as the WalletView, so results come back through showWallet and
        // showError below.
        walletPresenter = new WalletPresenter(pageName, loadingController, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // ==========================================================================
    // Callbacks
    // ==========================================================================

    @Override
    public void showWallet(boolean pullToRefresh, MyWalletBean walletBean) {
        // Stored even when null, which clears the bean that the withdraw click and instance saving
        // rely on while the displayed texts keep their earlier values.
        this.walletBean = walletBean;
        if (this.walletBean != null) {
            balanceText.setText(AppUtils.fenToYuanTwoDecimal(this.walletBean.amount, "0.00"));
            withdrawNotifyText.setText(walletBean.text);
        }

    }

    @Override
    public void showError(boolean pullToRefresh, String error) {
        // Only the balance text is reset; walletBean keeps its last value, but the withdraw click
        // now reads 0 and shows the insufficient-balance toast.
        balanceText.setText("0.00");
    }


}
