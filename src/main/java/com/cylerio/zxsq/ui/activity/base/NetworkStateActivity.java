/*
 * Shows a connect or disconnect toast; the network type argument is ignored.
 */
package com.cylerio.zxsq.ui.activity.base;

import com.cylerio.zxsq.receiver.NetChangeObserver;

public abstract class NetworkStateActivity extends CopyOfBaseActivity {

    public void onNetworkConnected(NetChangeObserver.NetType type) {

        showToastIfNotEmpty("检测到网路连接");

    }


    public void onNetworkDisconnected() {

        showToastIfNotEmpty("网路连接已断开");

    }

}
