/*
 * A MessageDialog2 subclass whose static create returns a new instance; every other behaviour is
 * inherited from the base class.
 */
package unnamed;

import android.content.Context;

/**
 * 带标题、消息和左右按钮的确认框
 */
public class ConfirmDialogBuilder extends MessageDialog2 {

    public static ConfirmDialogBuilder create(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
