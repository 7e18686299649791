/*
 * Brings the app to the front when a non-empty extInfo arrives; the text itself is not read any
 * further.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cylerio.zxsq.ZxsqApplication;

/**
 * 微信 App 消息（WXAppExtendObject）打开本应用。
 */
public class WxExtInfoHandler {

    public static void handleExtInfo(String extInfo) {
        if (StringUtils3.isEmpty(extInfo)) {
            return;
        }
        Context context = ZxsqApplication.getInstance().getApplication().getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // The start comes from the application context, outside any activity, which Android
            // allows only with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
