/*
 * Sets a background resource on a view, doing nothing for a null view.
 */
package unnamed;

import android.view.View;

/**
 * Small view styling helpers.
 */
public class ViewStyler {

    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
