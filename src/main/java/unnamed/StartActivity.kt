package unnamed

import android.app.Activity
import android.os.Bundle

/**
 * Opens a page the way PageNavigator does, with the request code (below 0: a plain start), the
 * enter and exit animations and isFinish passed by name from Kotlin callers.
 */
fun startActivity(activity: Activity, cls: Class<*>, bundle: Bundle?, requestCode: Int,
                  fl_enter: Int, fl_exit: Int, isFinish: Boolean) {
    PageNavigator.startActivity(activity, cls, bundle, requestCode, fl_enter, fl_exit, isFinish)
}
