// Stand-in for TalkingData TCAgent (not served): init records nothing; the device id is the system's ANDROID_ID.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

public final class TCAgent {
    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
