/*
 * Wraps an activity in a Runnable that calls finish() on it each time it runs.
 */
package unnamed;

import android.app.Activity;

public final class ActivityFinisher implements Runnable {
    final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
