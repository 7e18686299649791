/*
 * Runs work on a background thread behind a non-cancelable, indeterminate progress dialog tied to
 * a MonitoredActivity. ProgressTask registers itself for the activity's lifecycle, hides the
 * dialog on stop and shows it again on start. Once the task ends, even if it throws, it posts
 * dismissal to the given handler, and dismissal also unregisters it. The handler must run on the
 * main thread, since the dismiss it posts touches the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.zxsq.ui.activity.image.MonitoredActivity;

import java.io.Closeable;

public class TaskUtils {

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and any Throwable from close, including errors, is swallowed.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }

    public static void runWithProgress(MonitoredActivity activity,
                                       String title, String message, Runnable task, Handler handler) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, title,
                message, true, false);
        Thread thread = new Thread(new ProgressTask(activity, task, progressDialog, handler));
        thread.start();
    }

    static class ProgressTask extends MonitoredActivityListenerAdapter implements
            Runnable {
        private final Runnable task;
        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(ProgressTask.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };
        private final Handler handler;

        public ProgressTask(MonitoredActivity activity, Runnable task,
                            ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            // Registered before the thread starts, so a stop or destroy during the task already
            // reaches this listener.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                handler.post(dismissRunnable);
            }
        }

        @Override
        public void onDestroy(MonitoredActivity activity) {
            // Dismisses at once and drops any queued copy, so the dismiss is not run again from
            // the handler.
            dismissRunnable.run();
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public void onStop(MonitoredActivity activity) {
            dialog.hide();
        }

        @Override
        public void onStart(MonitoredActivity activity) {
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }

    }
}
