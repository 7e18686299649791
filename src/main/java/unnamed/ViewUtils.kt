/*
 * A Java-callable static that sets a view's background color.
 */
package unnamed

import android.view.View

/**
 * View 的小工具
 */
object ViewUtils {

    @JvmStatic
    fun setBackgroundColor(view: View, color: Int) {
        view.setBackgroundColor(color)
    }
}
