package unnamed;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button listener that marks the holder's state as proceeded, then calls proceed on the
 * holder's sslHandler and closes the dialog.
 */
class SslProceedListener implements DialogInterface.OnClickListener {
    final ExitDialogHolder handler;

    SslProceedListener(ExitDialogHolder host) {
        handler = host;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The flag is set before proceed is called, so it is already true by the time proceed
        // runs.
        handler.state.proceeded = true;
        handler.sslHandler.proceed();
        dialog.dismiss();
    }
}
