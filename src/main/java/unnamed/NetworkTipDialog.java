/*
 * A plain MessageDialog2 under its own type, with a static create that returns this subclass.
 */
package unnamed;

import android.content.Context;

/**
 * 网络或提交失败时的提示框
 */
public class NetworkTipDialog extends MessageDialog2 {

    public static NetworkTipDialog create(Context context) {
        return new NetworkTipDialog(context);
    }

    public NetworkTipDialog(Context context) {
        super(context);
    }
}
