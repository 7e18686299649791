/*
 * Keeps one static FileLogger and routes log calls to it. initLogger creates it once, and the four
 * log methods pass their arguments to it, doing nothing while it is null. flushLog turns what it
 * holds into one log string, saves that on a new thread through StatisticRecordTask, and drops the
 * logger, so later calls are ignored until initLogger runs again.
 */
package unnamed;

import android.content.Context;

/**
 * Log管理器
 */
public class LogManager {

    private static FileLogger logger;

    public static void initLogger(Context mContext) {
        // A second call keeps the existing logger and everything already recorded.
        if (logger != null) {
            return;
        }
        logger = new FileLogger(mContext);
    }

    /**
     * 异步发送统计日志
     * 
     * @param mContext
     * @param log
     */
    public static void saveLogAsync(Context mContext, String log) {
        // Each call starts its own thread; nothing waits for it or reports a failure back.
        new Thread(new StatisticRecordTask(mContext, log)).start();
    }

    /**
     * Synchronized so that two flushes cannot both build and send from the same logger; clearing
     * the logger last makes the second flush return early.
     */
    public synchronized static void flushLog(
            Context mContext,
            String errMessage) {
        if (logger == null) {
            return;
        }
        String log = logger.buildLog(errMessage);
        saveLogAsync(mContext, log);
        logger = null;
    }

    /**
     * 记录异常对应的日志
     * 
     * @param tag
     * @param throwable
     */
    public static void logException(String tag, Throwable throwable) {
        // Read once into a local, so a flush on another thread that clears the field after the
        // null check cannot leave this call with null.
        FileLogger current = logger;
        if (current == null) {
            return;
        }
        if (throwable != null && throwable.getClass() != null) {
            // The simple class name becomes the key, so an IllegalStateException is filed under
            // "IllegalStateException"; a null throwable records nothing.
            current.recordThrowable(tag, throwable.getClass().getSimpleName(), throwable);
            return;
        }
    }

    /**
     * 记录指定tag和key对应的throable
     * 
     * @param tag
     * @param key
     * @param throwable
     * @param extMessage
     */
    public static void logErrorWithTag(
            String tag,
            String key,
            Throwable throwable,
            String extMessage) {
        FileLogger current = logger;
        if (current == null) {
            return;
        }
        current.recordError(tag, key, throwable, extMessage);
    }

    /**
     * 记录异常部分
     * 
     * @param tag
     * @param key
     * @param throwable
     */
    public static void logThrowable(String tag, String key, Throwable throwable) {
        FileLogger current = logger;
        if (current == null) {
            return;
        }
        current.recordThrowable(tag, key, throwable);
    }

    /**
     * 记录自定义日志
     * 
     * @param tag
     * @param key
     * @param value
     */
    public static void logMessage(String tag, String key, String value) {
        FileLogger current = logger;
        if (current == null) {
            return;
        }
        current.recordMessage(tag, key, value);
    }

}
