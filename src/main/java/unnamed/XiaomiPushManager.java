package unnamed;

import android.content.Context;

/**
 * Start-up of the Xiaomi push SDK's logging: PushCore registers the app; here the SDK's log lines
 * go to the given callback (debug builds), or nowhere.
 */
public class XiaomiPushManager {

    private static XiaomiPushCallback callback;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, XiaomiPushCallback logCallback) {
        callback = logCallback;
    }
}

