// Stand-in for Baidu Location SDK BDLocationListener (not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String message, int state) {
    }
}
