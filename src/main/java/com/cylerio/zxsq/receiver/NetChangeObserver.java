/*
 * Empty network-change callbacks for subclasses to override; NetType names the connection kinds.
 */
package com.cylerio.zxsq.receiver;

public class NetChangeObserver {
    public void onNetChanged() {
    }

    public void onNetChanged(NetType type) {
    }

    public enum NetType {
        wifi, CMNET, CMWAP, noneNet;
    }
}
