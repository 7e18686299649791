package unnamed;

/**
 * Receives the log lines of the Xiaomi push SDK (see XiaomiPushManager.init).
 */
public interface XiaomiPushCallback {

    void onLog(String content);

    void onLogError(String content, Throwable t);
}
