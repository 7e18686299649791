package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a plain alert with a title, a message and up to two buttons; a null button text leaves
 * that button out.
 */
public class AlertDialogHelper {

    public static AlertDialog showAlert(Activity activity, String title, String message,
                                        String negativeText, String positiveText,
                                        DialogInterface.OnClickListener listener, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
