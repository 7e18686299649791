/*
 * A MessageDialog2 with a static create factory; every other behaviour comes from the base class.
 */
package unnamed;

import android.content.Context;

/**
 * 带标题、消息和左右按钮的确认框
 */
public class ConfirmDialog extends MessageDialog2 {

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }
}
