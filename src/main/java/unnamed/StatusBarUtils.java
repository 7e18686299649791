/*
 * Colours an activity's status bar on Android 5.0 and newer, and does nothing on older versions or
 * without an activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /**
     * @param colorRes 颜色资源，color 为 0 时使用
     * @param color    状态栏颜色
     */
    public static void setStatusBarColor(@ColorRes int colorRes, int color, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and the system-bar background flag set for the
        // window to draw the colour given to setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Because 0 selects the resource, a fully transparent colour cannot be passed as color.
        window.setStatusBarColor(color != 0 ? color : activity.getResources().getColor(colorRes));
    }
}
