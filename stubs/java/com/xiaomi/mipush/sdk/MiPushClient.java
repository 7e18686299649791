// Stand-in for Xiaomi push MiPushClient (not served): registration and every setting are no-ops, as no Xiaomi push service runs here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /**
     * Does nothing, unlike the Xiaomi SDK, which registers the app with its push service.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String account, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
