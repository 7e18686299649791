/*
 * Builds message dialogs on top of MessageDialog2. showTip creates one and sets its title and
 * message. It adds the negative button, with no listener, only for non-empty negative text, and
 * the positive button only for non-empty positive text. It then shows the dialog and returns it.
 * The enable methods set the inherited titleView, messageView and button views to VISIBLE.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 通用对话框
 */
public class CommonDialog extends MessageDialog2 {

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    /**
     * 显示一个提示框，按钮文字为空时不显示该按钮
     */
    public static CommonDialog showTip(Context context, String title, String message, String negativeText,
                                       String positiveText, View.OnClickListener positiveListener, boolean cancelable) {
        CommonDialog dialog = create(context);
        dialog.setTitle(title);
        dialog.setMessage((CharSequence) message);
        if (negativeText != null && negativeText.length() > 0) {
            dialog.setNegativeButton(negativeText, null);
        }
        if (positiveText != null && positiveText.length() > 0) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        dialog.setCancelable(cancelable);
        // show runs before the return, so the caller gets a dialog already on screen that it can
        // still change or dismiss.
        dialog.show();
        return dialog;
    }

    public CommonDialog(Context context) {
        super(context);
    }

    public void enableTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void enableMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    public void enableButtons() {
        negativeBtn.setVisibility(View.VISIBLE);
        positiveBtn.setVisibility(View.VISIBLE);
    }
}
