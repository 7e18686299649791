// Stand-in for JPush JPushInterface (not served): keeps the push settings in memory; no JPush service runs here, so there is no registration id and no operation result is broadcast.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static Set<Integer> pushDays = new HashSet<>();
    private static int pushStartHour;
    private static int pushEndHour = 23;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        // A null weekDays is stored here as an empty set, whereas in JPush null allows pushes on
        // every day and an empty set allows none.
        pushDays = weekDays != null ? new HashSet<>(weekDays) : new HashSet<Integer>();
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags != null ? new HashSet<>(newTags) : new HashSet<String>();
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
