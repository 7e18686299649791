/*
 * Handles two push SDK broadcast actions on one receiver. For a received notification, it records
 * the notification id under the order id in a static map. For an opened notification, it builds a
 * MessageBroadcast from the parsed JSON extras and hands it to PageNavigator. That happens
 * directly on the current activity or, when none is on the stack, after MainActivity has been
 * started and resumed. clearPushNotification shares the static map, removing an order's entry and
 * cancelling that notification, and both sides lock on the map. The three event helpers call
 * playPushSound, and onOrderEvaluated calls clearPushNotification.
 */
package com.cylerio.zxsq.receiver;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylerio.api.bean.account.MessageBroadcast;
import com.cylerio.api.bean.common.MsgExtras;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.service.MediaPlayService;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

/**
 * 推送广播：收到通知时记下订单的通知id，点开通知时按消息类型打开对应页面；提示音交给 MediaPlayService 播放。
 */
public class JpushReceiver extends BroadcastReceiver {

    /**
     * Action strings and extra keys are compared exactly with the incoming intent, so changing any
     * of them stops the matching branch from running.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    // 订单id -> 通知id
    private static final Map<String, Integer> orderNotifications = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called before the null check, so VdsAgent also receives broadcasts that are dropped just
        // below.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        // Parsed once for both actions; a missing, empty or malformed extra yields null.
        MsgExtras extras = parseExtras(extra);
        if (ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Only notifications with an order id are recorded. A later notification for the same
            // order overwrites the earlier id, so only the latest one can be cleared, and a
            // missing id extra is stored as 0.
            if (extras != null && !StringUtils3.isEmpty(extras.getOrder_id())) {
                // Locked because clearPushNotification removes entries from the same static
                // HashMap under the same lock.
                synchronized (orderNotifications) {
                    orderNotifications.put(extras.getOrder_id(), intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
                }
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // An opened notification whose extras are missing or could not be parsed is ignored
            // entirely.
            if (extras == null) {
                return;
            }
            final MessageBroadcast message = new MessageBroadcast();
            message.setExtras(extras);
            // 通知的标题（没有时用附加数据的标题）、正文和点开时间，未知类型的消息详情页显示它们
            message.setTitle(StringUtils3.defaultIfEmpty(intent.getStringExtra(EXTRA_NOTIFICATION_TITLE), StringUtils3.defaultIfEmpty(extras.getTitle(), "")));
            message.setContent(StringUtils3.defaultIfEmpty(intent.getStringExtra(EXTRA_ALERT), ""));
            // Seconds since the epoch as a string; integer division drops the milliseconds, so
            // 12345678 ms becomes "12345".
            message.setAdd_time(String.valueOf(System.currentTimeMillis() / 1000));
            // The app's own activity stack decides the path: if it has a current activity, the
            // page opens on it at once.
            Activity activity = ZxsqApplication.getInstance().getStackManager().currentActivity();
            if (activity == null) {
                // 应用未打开：先打开首页，首页显示后再打开推送的目标页
                final Application app = ZxsqApplication.getInstance().getApplication();
                // Registered before MainActivity is started, so the callback is already in place
                // when that activity resumes.
                app.registerActivityLifecycleCallbacks(new OpenOnMainResumed(app, message));
                Intent main = new Intent(context, MainActivity.class);
                // NEW_TASK is required here because the context is the receiver's, not an
                // activity.
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(main);
                return;
            }
            PageNavigator.handleMessageBroadcast(activity, message);
        }
    }

    /**
     * Opens the push's target page once, from the first MainActivity that resumes.
     */
    private static class OpenOnMainResumed implements Application.ActivityLifecycleCallbacks {
        private final Application app;
        private final MessageBroadcast message;

        OpenOnMainResumed(Application app, MessageBroadcast message) {
            this.app = app;
            this.message = message;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Other activities that resume first are ignored, and the callback stays registered
            // until a MainActivity resumes.
            if (activity instanceof MainActivity) {
                // Unregistered before navigating, so the page opens once and not on every later
                // resume of MainActivity.
                app.unregisterActivityLifecycleCallbacks(this);
                PageNavigator.handleMessageBroadcast(activity, message);
            }
        }

        /**
         * The remaining lifecycle callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static MsgExtras parseExtras(String extra) {
        // Null or empty input returns null without calling Gson.
        if (StringUtils3.isEmpty(extra)) {
            return null;
        }
        try {
            // Creates a new Gson for each call; any parse failure is logged and turned into null,
            // so onReceive never sees the exception.
            return new Gson().fromJson(extra, MsgExtras.class);
        } catch (Exception e) {
            Logger.logError("push extras: " + e.getMessage());
            return null;
        }
    }

    /**
     * 播放 res/raw 下名为 sound 的提示音；没有这个资源时不播放。
     */
    public static void playPushSound(Context context, String sound) {
        if (context == null || StringUtils3.isEmpty(sound)) {
            return;
        }
        // getIdentifier looks the name up at run time among this app package's raw resources and
        // returns 0 when none matches.
        int resId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        Intent intent = new Intent(context, MediaPlayService.class);
        // The resource id is sent as its decimal string form under "extra", not as an int extra.
        intent.putExtra("extra", String.valueOf(resId));
        context.startService(intent);
    }

    /**
     * Only plays the sound through playPushSound; trackEvent and sendEvent below do exactly the
     * same.
     */
    public static void reportEvent(Context context, String sound) {
        playPushSound(context, sound);
    }

    public static void trackEvent(Context context, String sound) {
        playPushSound(context, sound);
    }

    public static void sendEvent(Context context, String sound) {
        playPushSound(context, sound);
    }

    /**
     * 清除该订单收到的推送通知。
     */
    public static void clearPushNotification(Context context, String orderId) {
        // A null context or an empty order id does nothing and leaves the map unchanged.
        if (context == null || StringUtils3.isEmpty(orderId)) {
            return;
        }
        Integer notificationId;
        synchronized (orderNotifications) {
            // Removed inside the lock, so each recorded id is cancelled at most once; a second
            // call for the same order finds nothing.
            notificationId = orderNotifications.remove(orderId);
        }
        if (notificationId != null) {
            // A stored id of 0, from a notification that carried no id extra, is also passed to
            // cancel.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(notificationId);
            }
        }
    }

    /**
     * Its only effect is clearPushNotification for the order: the stored id is removed and that
     * notification is cancelled.
     */
    public static void onOrderEvaluated(Context context, String orderId) {
        clearPushNotification(context, orderId);
    }
}
