package unnamed;

import android.net.TrafficStats;

public class TrafficSpeedMonitor {
    private long lastTime = 0;

    private long lastRxBytes = 0;
    private static final String TAG = "aqb";

    public String getSpeedText(int mPid) {
        long rxByte = getTotalRxKb(mPid);
        long time = System.currentTimeMillis();
        long duration = time - lastTime;

        long speed;

        // If this is called again within the same millisecond, duration is 0 and the division
        // throws ArithmeticException. On the first call, lastTime is 0, so only the baseline is
        // recorded and the reported speed is 0.
        if (lastTime == 0) {
            speed = 0;
        } else {
            speed = (rxByte - lastRxBytes) * 1000 / duration;
        }
        lastTime = time;
        lastRxBytes = rxByte;
        return String.valueOf(speed) + " kb/s";
    }

    /**
     * 获取总接收流量(KB)，该uid无流量统计时返回0
     */
    public long getTotalRxKb(int mPid) {
        long rxBytes;
        // The uid is only checked for support. The value returned is the device's total received
        // traffic in KB, not this uid's traffic.
        if ((rxBytes = TrafficStats.getUidRxBytes(mPid)) == -1)
            rxBytes = 0;
        else
            rxBytes = TrafficStats.getTotalRxBytes() / 1024;
        return rxBytes;
    }
}
