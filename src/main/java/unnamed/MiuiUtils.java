/*
 * Opens the per-app permission editor for this package through a MIUI action; when no activity
 * handles that action, it opens the system location settings instead.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * MIUI 的系统设置
 */
public class MiuiUtils {

    /**
     * 打开 MIUI 的应用权限设置页；没有该页面时打开系统的定位设置
     */
    public static void openMiuiSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
