/*
 * Handles a click on a payment dialog held by an ExitDialogHolder. It cancels the dialog, clears
 * the in-progress flag, records a canceled Alipay result and finishes the activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final ExitDialogHolder dialogHolder;

    ExitDialogListener(ExitDialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, dialog, which);
        dialogHolder.dialog.cancel();
        dialogHolder.payState.inProgress = false;
        // The canceled result is stored before finish is called, so it is already set when the
        // activity closes.
        AlipayResultHelper.setPayInfo(
                AlipayResultHelper.buildCanceledResult());
        dialogHolder.payState.activity.finish();
    }
}
