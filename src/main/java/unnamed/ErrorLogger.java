/*
 * Sends an error report with page, numeric level and description to MonitorReporter; report and
 * logError do the same as log.
 */
package unnamed;

import com.cylerio.zxsq.http.bean.Monitor;

/**
 * 异常上报：页面、级别与描述交给监控上报
 */
public class ErrorLogger {

    public static void log(String page, String level, String desc) {
        // level must be a decimal integer string. Otherwise parseInt throws NumberFormatException,
        // and nothing is reported.
        Monitor monitor = new Monitor.Builder().level(Integer.parseInt(level))
                .page(page).desc(desc)
                .build();
        MonitorReporter.getInstance().report(monitor);
    }

    public static void report(String page, String level, String desc) {
        log(page, level, desc);
    }

    public static void logError(String page, String level, String desc) {
        log(page, level, desc);
    }
}
