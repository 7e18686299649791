/*
 * Reports whether an activity can still be used for UI work: not null, not finishing and not
 * destroyed.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面是否还在：未结束、未销毁
 */
public class ActivityChecker {

    private static final ActivityChecker INSTANCE = new ActivityChecker();

    public static ActivityChecker getInstance() {
        return INSTANCE;
    }

    public boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
