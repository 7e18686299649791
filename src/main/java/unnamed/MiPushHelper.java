/*
 * On a notification click, removes that notification from the tray by its notify id; a null
 * context or message does nothing.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送：点开通知后清除这条通知。
 */
public class MiPushHelper {

    public static void onNotificationClicked(Context context, MiPushMessage message) {
        if (context == null || message == null) {
            return;
        }
        MiPushClient.clearNotification(context, message.getNotifyId());
    }
}
