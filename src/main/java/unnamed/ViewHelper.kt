/*
 * Returns a view's parent; the cast throws when the parent isn't a View.
 */
package unnamed

import android.view.View

object ViewHelper {

    /**
     * 视图的父布局
     */
    @JvmStatic
    fun getParentView(view: View): View = view.parent as View
}
