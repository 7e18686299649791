/*
 * Sets up and controls two push channels, JPush and the PushCore client, and decides when to ask
 * the user to turn push back on. init starts both SDKs and stops or resumes them according to the
 * stored enabled flag. It then posts tasks that register the machine id as the alias and the user
 * tag as the tag. The prompt dialog records each dismissal in preferences, and
 * shouldShowPushDialog uses that count and time to limit how often the prompt appears.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.push.xiaomi.PushCore;
import com.cylerio.zxsq.ui.activity.account.JPushSettingActivity;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    /**
     * This Handler is built without a looper argument, so it runs tasks on the looper of the
     * thread that loads this class.
     */
    private static Handler handler = new Handler();

    /**
     * The task is kept as a field so the same Runnable object can be posted, posted again for a
     * retry, and removed by cancelRetries.
     */
    private static Runnable aliasTask = new Runnable() {
        @Override
        public void run() {
            PushManager.setAlias(ZxsqApplication.getInstance().getApplication());
        }
    };

    private static Runnable tagTask = new Runnable() {
        @Override
        public void run() {
            PushManager.setTags(ZxsqApplication.getInstance().getApplication());
        }
    };

    public static boolean isPushEnabled() {
        // Defaults to true, so push stays on until the user turns it off.
        return AppPrefs.getInstance().getBoolean("app_jpush_tag", true);
    }

    public static void setPushEnabled(boolean enabled) {
        AppPrefs.getInstance().putBoolean("app_jpush_tag", enabled);
    }

    public static void init() {
        JPushInterface.setDebugMode(AppConfig.debugMode);
        //先初始化极光推送
        JPushInterface.init(ZxsqApplication.getInstance().getApplication());
        //再初始化小米推送
        PushCore.INSTANCE.init(ZxsqApplication.getInstance().getApplication());

        if (AppConfig.debugMode) {
            XiaomiPushManager.init(ZxsqApplication.getInstance().getApplication(), new XiaomiPushCallback() {

                @Override
                public void onLog(String content) {
                    Logger.logError("xiaomiPush "+ content);
                }

                @Override
                public void onLogError(String content, Throwable t) {
                    Logger.logError("xiaomiPush "+ content + "    "+ t.getMessage());
                }
            });
        } else {
            XiaomiPushManager.init(ZxsqApplication.getInstance().getApplication());
        }
        // When push is disabled, both channels are stopped. When enabled, both are resumed and the
        // refusal history is cleared, so the prompt logic starts again from zero refusals.
        if (!isPushEnabled()) {
            JPushInterface.stopPush(ZxsqApplication.getInstance().getApplication());
            PushCore.INSTANCE.pausePush();
        } else {
            JPushInterface.resumePush(ZxsqApplication.getInstance().getApplication());
            PushCore.INSTANCE.resumePush();
            //清除点击拒绝推送的记录
            resetPushCancel();
        }

        // Alias and tag registration run after init returns, through the handler queue.
        handler.post(aliasTask);
        handler.post(tagTask);
    }


    public static void scheduleAliasRetry() {
        // Retries after 120000 ms, which is two minutes. Each call queues another run, and
        // cancelRetries removes all queued runs of both tasks.
        handler.postDelayed(aliasTask, 120000L);
    }

    public static void scheduleTagRetry() {
        handler.postDelayed(tagTask, 120000L);
    }

    public static void cancelRetries() {
        handler.removeCallbacks(aliasTask);
        handler.removeCallbacks(tagTask);
    }

    //设置极光推送别名
    public static void setAlias(Context context) {
        String machineId = DeviceInfoHelper.getMachineId();
        // 1001 and 1002 are sequence values passed to the JPush calls. The same machine id is used
        // as the alias on both channels.
        JPushInterface.setAlias(context, 1001, machineId);
        PushCore.INSTANCE.setAlias(machineId);
    }

    public static void setTags(Context context) {
        String market_id = AppContext.getInstance().getUserInfo().getUserTag();
        Set<String> sets = new HashSet<String>();//这个Set是去掉重复的tag。
        sets.add(market_id);
        // Both channels receive the same single user tag.
        JPushInterface.setTags(context, 1002, sets);
        PushCore.INSTANCE.setTag(market_id);
    }

    public static void showAllowedPushDialog(final Context ctx) {
        final PushSettingDialog dialog = new PushSettingDialog(ctx);
        dialog.setNegativeClickListener(new BaseClickListener("AllowedPushPage", "negative") {

            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveClickListener(new BaseClickListener("AllowedPushPage", "positive") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                ctx.startActivity(new Intent(ctx, JPushSettingActivity.class));
            }
        });
        // Both buttons call dismiss, so this listener runs for either choice and for any other
        // dismissal. Each of these counts as a refusal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recordPushCancel();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Logs a page view whose start and end are both set to now.
        PvReporter.getInstance().reportPv(System.currentTimeMillis(), System.currentTimeMillis(), "AllowedPushPage");
    }

    /*******************检测是否已经开启推送********************/

    public static boolean isPushStopped() {
        return JPushInterface.isPushStopped(ZxsqApplication.getInstance().getApplication());
    }

    public static void recordPushCancel() {
        // 记录取消的时间
        AppPrefs.getInstance().putLong2("push_cancel_time", System.currentTimeMillis());
        // 记录性记录取消推送的次数
        int count = AppPrefs.getInstance().getInt("push_cancel_count", 0);
        // The count is read, increased and written back, so it grows by one for each dismissal
        // until resetPushCancel clears it.
        count++;
        AppPrefs.getInstance().putInt("push_cancel_count", count);
    }

    public static long getPushCancelTime() {
        return AppPrefs.getInstance().getLongOrNow("push_cancel_time");
    }

    public static int getPushCancelCount() {
        return AppPrefs.getInstance().getInt("push_cancel_count", 0);
    }

    public static int getDaysSinceCancel() {
        // Gives whole days since the last refusal, rounded down, so 2.9 days gives 2.
        return (int) ((System.currentTimeMillis() - getPushCancelTime()) / 86400000);
    }

    public static void resetPushCancel() {
        AppPrefs.getInstance().remove("push_cancel_time");
        AppPrefs.getInstance().remove("push_cancel_count");
    }

    public static boolean shouldShowPushDialog() {
        // No prompt is shown while push is running.
        if (!PushManager.isPushStopped()) {
            return false;
        }

        // Trace: a count of 0 shows the prompt at once, a count of 1 waits 3 days, a count of 2
        // waits 5 days, and a count of 3 or more never shows it again.
        if (getPushCancelCount() == 0) {
            return true;
        }

        // 后续在3天内都不会再弹
        if (getPushCancelCount() == 1 && getDaysSinceCancel() >= 3) {
            return true;
        }

        // 第二次后隔5天弹，第三次后不弹
        return getPushCancelCount() == 2 && getDaysSinceCancel() >= 5;
    }
}
