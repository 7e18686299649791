/*
 * Lets subclasses react to login and logout broadcasts. onCreate runs the base setup, then
 * registers a local receiver that maps the two action strings to the abstract callbacks. onDestroy
 * unregisters it after the base teardown.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class UserLoginActivityBase extends CopyOfBaseActivity {
    protected abstract void onUserLogin(); // 用户登录事件

    protected abstract void onUserLogout(); // 用户登出事件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, so no login callback can fire during the base init
        // hooks.
        showLoading();
    }

    private void showLoading() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                // Actions must match these exact strings sent through LocalBroadcastManager for
                // this application; any other action is ignored.
                if ("action_user_login".equals(intent.getAction())) {
                    onUserLogin();
                } else if ("action_user_logout".equals(intent.getAction())) {
                    onUserLogout();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_login");
        filter.addAction("action_user_logout");
        // Uses the local broadcast manager, so only broadcasts sent within this app process reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown has run, undoing the registration made in onCreate.
        unregisterLoginReceiver();
    }

    public void unregisterLoginReceiver() {
        // 注销事件
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    private BroadcastReceiver loginReceiver;

}
