/*
 * No-op implementation of every MonitoredActivityListener callback, so a subclass overrides only
 * the events it needs, as TaskUtils.ProgressTask does.
 */
package unnamed;

import com.cylerio.zxsq.ui.activity.image.MonitoredActivity;

public class MonitoredActivityListenerAdapter implements MonitoredActivityListener {

    @Override
    public void onCreate(MonitoredActivity activity) {
    }

    @Override
    public void onDestroy(MonitoredActivity activity) {
    }

    @Override
    public void onStart(MonitoredActivity activity) {
    }

    @Override
    public void onStop(MonitoredActivity activity) {
    }
}
