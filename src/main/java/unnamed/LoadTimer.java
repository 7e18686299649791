/*
 * Times stages through one lazily created shared instance. Each logLoadTime call logs the
 * milliseconds since the previous call, or since the timer was created, together with the app's
 * current receive speed, and shows the same text as a toast.
 */
package unnamed;

import com.cylerio.zxsq.ZxsqApplication;

// 一个简单的加载时间计时器，用于测量各个模块的加载时间
public class LoadTimer {
    private static LoadTimer instance;
    long startTime = 0;
    long lastTime = 0;//上次的时间戳

    /**
     * 创建单例
     *
     * @return instance LoadTimer
     */
    public static LoadTimer getInstance() {
        if (instance == null) {

            createInstance();
        }

        return instance;
    }

    public static void createInstance() {
        instance = new LoadTimer();

        instance.setStartTime(System.currentTimeMillis());
        // A new TrafficSpeedMonitor is made along with each new instance, so the first speed
        // reported after a reset is its baseline 0.
        trafficMonitor = new TrafficSpeedMonitor();
    }

    private static TrafficSpeedMonitor trafficMonitor;

    /**
     * The elapsed time is measured from lastTime, which then moves forward, so each call covers
     * only the stretch since the previous checkpoint.
     */
    public void logLoadTime(String tag) {
        String result = tag + "加载时间->>" + (System.currentTimeMillis() - lastTime) + "毫秒 " +
                "网速：" + trafficMonitor.getSpeedText(ZxsqApplication.getInstance().getApplication().getApplicationInfo().uid);


        Logger.logErrorWithTag(tag, result);

        lastTime = System.currentTimeMillis();
        ToastUtils.showCenterText(result);
    }

    /**
     * 重置计时器
     *
     * @param startTime 起始时间
     */
    public void setStartTime(long startTime) {
        this.lastTime = startTime;
        this.startTime = startTime;
    }
}
