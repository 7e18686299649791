// Stand-in for Baidu Map SDK SDKInitializer (not served): the stand-in map needs no start-up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
