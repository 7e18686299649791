/*
 * Lets subclasses react to bill changes. onCreate registers a local broadcast receiver for
 * "action_bill_accounting_changed", and each matching broadcast calls the subclass's
 * onAccountingChanged. The receiver is removed in onDestroy, after the base teardown.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.Logger;

/**
 * 重写onAccountingChanged函数来获取账单变化
 */
public abstract class BillAccountingBaseActivity extends CopyOfBaseActivity {

    private BroadcastReceiver accountingReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver();
    }

    private void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_bill_accounting_changed");
        // The receiver is created only once, so a repeated registration reuses the same instance.
        if (accountingReceiver == null) {
            accountingReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    VdsAgent.onBroadcastReceiver(this, context, intent);
                    Logger.logDebug("BroadCastManager.ACTION_BILL_ACCOUNTING_CHANGED onReceive");
                    // The action is compared ignoring case; LocalBroadcastManager delivers
                    // broadcasts on the main thread, so onAccountingChanged can work with views
                    // directly.
                    if (intent != null && "action_bill_accounting_changed".equalsIgnoreCase(intent.getAction())) {
                        onAccountingChanged();
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(accountingReceiver, filter);
    }

    private void unregisterLocalReceiver() {
        // The receiver is null only if registration never ran.
        if (accountingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountingReceiver);
        }
    }

    /**
     * 记账有变化
     */
    protected abstract void onAccountingChanged();

}
