package unnamed;

import android.util.Log;

/**
 * Static wrappers over android.util.Log that do nothing unless AppConfig.debugMode is on. The
 * untagged methods tag each line with the calling class and method.
 */
public class Logger {
    /**
     * This is read once when the class loads, so later changes to AppConfig.debugMode are not
     * seen.
     */
    public static final boolean debugEnabled = AppConfig.debugMode;

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(callerTag(), format(msg));
        }
    }

    public static void logInfo(String msg) {
        if (debugEnabled) {
            Log.i(callerTag(), format(msg));
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e(callerTag(), format(msg));
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, format(msg));
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, format(msg));
        }
    }

    public static void logWarningWithTag(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, format(msg));
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(tag, format(msg), tr);
        }
    }

    /**
     * @return the caller as 'ClassName.methodName()'.
     */
    protected static String callerTag() {
        // Frame 0 is callerTag, frame 1 the logging method and frame 2 its caller. This works only
        // when callerTag is called straight from one of the logging methods above.
        StackTraceElement t = new Throwable().fillInStackTrace().getStackTrace()[2];
        String tag = t.getClassName() + "." + t.getMethodName();
        return tag + "()";
    }

    protected static String format(String msg) {
        // Appending "" turns a null message into the text "null".
        return msg + "";
    }
}
