// Stand-in for Xiaomi push MiPushClient (not served; the app calls it PushClient, with these member names): registration and every setting are no-ops, as no Xiaomi push service runs here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** registerPush. */
    public static void register(Context context, String appId, String appKey) {
    }

    /** unregisterPush. */
    public static void unregister(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String account, String category) {
    }

    /** subscribe (a topic). */
    public static void setTag(Context context, String topic, String category) {
    }

    /** pausePush. */
    public static void pause(Context context, String category) {
    }

    /** resumePush. */
    public static void resume(Context context, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
