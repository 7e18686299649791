/*
 * Shows short messages through two lazily made, reused CustomToast instances, one centered and one
 * near the bottom, plus fresh toasts for the fixed-duration calls; each toast shown is also passed
 * to VdsAgent.showToast. Every public method that takes a Context ignores it and works from the
 * application object instead.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.zxsq.ZxsqApplication;

public class ToastUtils {
    /**
     * Created on first use and reused for all later center messages; bottomToast works the same
     * way for bottom messages.
     */
    private static CustomToast centerToast;
    private static CustomToast bottomToast;

    public static void showCenterToast(Context mContext, String message) {
        showCenterText(message);
    }

    public static void showCenterToastWithContext(Context mContext, String message) {
        showCenterText(message);
    }

    public static void showCenterText(String string) {
        if (centerToast != null) {
            // Only below ICE_CREAM_SANDWICH is the existing toast cancelled before reuse; newer
            // versions reuse it without cancelling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                centerToast.cancel();
            }
        } else {
            centerToast = createCenterToast();
        }
        // The toast is created even when the message is empty; this check only skips showing it.
        if (StringUtils3.isEmpty(string)) {
            return;
        }
        centerToast.setText(string);
        centerToast.show();
        VdsAgent.showToast(centerToast);
    }

    public static void showBottomText(String string) {
        if (bottomToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bottomToast.cancel();
            }
        } else {
            bottomToast = createBottomToast();
        }

        if (StringUtils3.isEmpty(string)) {
            return;
        }
        bottomToast.setText(string);
        bottomToast.show();
        VdsAgent.showToast(bottomToast);

    }

    public static CustomToast createCenterToast() {
        CustomToast toast = new CustomToast(
                ZxsqApplication.getInstance().getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static CustomToast createBottomToast() {
        CustomToast toast = new CustomToast(
                ZxsqApplication.getInstance().getApplication());
        // The bottom offset is 50 dp converted to pixels, for example 150 px at density 3.
        toast.setGravity(Gravity.BOTTOM, 0,
                DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 50));
        return toast;
    }

    /**
     * The resId goes to the CustomToast constructor; the toast is returned unshown for the caller
     * to show.
     */
    public static CustomToast createToastFromRes(int resId, String message) {
        CustomToast toast = new CustomToast(
                ZxsqApplication.getInstance().getApplication(),
                resId);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(message);
        return toast;
    }

    public static void showErrorToast(Throwable e) {
        // Throwables without a message show nothing; e itself must not be null.
        if (!StringUtils3.isEmpty(e.getMessage())) {
            showCenterText(e.getMessage());
        }
    }

    public static void show(String message) {
        showCenterText(message);
    }

    public static void show(Context context, String message) {
        showCenterText(message);
    }

    public static void showText(String message) {
        showCenterText(message);
    }

    public static void showToast(Context context, String message) {
        showCenterText(message);
    }

    public static void showError(Throwable e) {
        showErrorToast(e);
    }

    public static CustomToast createToast() {
        return createCenterToast();
    }

    public static void showShort(Context context, String message) {
        showWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        showWithDuration(message, Toast.LENGTH_LONG);
    }

    /**
     * Builds a new toast on each call instead of using the cached ones, passing duration to its
     * constructor; empty messages return before any toast is made.
     */
    private static void showWithDuration(String message, int duration) {
        if (StringUtils3.isEmpty(message)) {
            return;
        }
        CustomToast toast = new CustomToast(
                ZxsqApplication.getInstance().getApplication(), duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(message);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
