/*
 * A MessageDialog2 with its close control hidden; its one added method sets the positive button as
 * the settings button.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 定位权限未开启时引导去设置的提示框
 */
public class GpsPermissionDialog extends MessageDialog2 {

    public GpsPermissionDialog(Context context) {
        super(context);
        setCloseVisibility(View.GONE);
    }

    public void setSettingButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }
}
