/*
 * Callbacks for the create, destroy, start and stop of a MonitoredActivity, each given that
 * activity.
 */
package unnamed;

import com.cylerio.zxsq.ui.activity.image.MonitoredActivity;

public interface MonitoredActivityListener {

    void onCreate(MonitoredActivity activity);

    void onDestroy(MonitoredActivity activity);

    void onStart(MonitoredActivity activity);

    void onStop(MonitoredActivity activity);

}
