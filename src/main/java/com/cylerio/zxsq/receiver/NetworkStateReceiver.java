/*
 * Keeps a process-wide cached answer to whether the device has a connected network. The first
 * isNetworkAvailable call registers a single receiver on the application context and fills the
 * cache with a direct query. After that, each connectivity broadcast refreshes the cache.
 * unregister clears both static fields, so the next call registers and queries again.
 */
package com.cylerio.zxsq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylerio.zxsq.ZxsqApplication;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 网络状态：监听连接变化并记下是否有网络。
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver receiver;
    /**
     * Null means not yet known. It is set by the first query or by a broadcast, and reset to null
     * by unregister.
     */
    private static Boolean networkAvailable;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Broadcasts with any other action leave the cached value untouched.
            networkAvailable = queryNetwork(context);
        }
    }

    /**
     * 是否有网络；第一次调用时开始监听连接变化。
     */
    public static boolean isNetworkAvailable() {
        Context context = ZxsqApplication.getInstance().getApplication().getApplicationContext();
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            // Registered on the application context, so it keeps receiving until unregister is
            // called, whatever activity is showing.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The direct query runs only while the value is unknown, so afterwards only broadcasts
        // change it.
        if (networkAvailable == null) {
            networkAvailable = queryNetwork(context);
        }
        return networkAvailable;
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
            networkAvailable = null;
        }
    }

    /**
     * True only when an active network exists and reports connected. A missing service or no
     * active network gives false.
     */
    private static boolean queryNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
