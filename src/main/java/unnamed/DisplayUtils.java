/*
 * Pixel, screen-size and visibility helpers that read display metrics and resources from the
 * application object held by ZxsqApplication, not from the Context arguments.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.cylerio.zxsq.ZxsqApplication;

public class DisplayUtils {
    /**
     * dp转px
     */
    public static int dipToPx(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 1.3 dp gives
        // 1.95 + 0.5 = 2.45, truncated to 2 px.
        final float scale = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDip(Context context, float pxValue) {
        final float scale = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 31 px at density 3 gives 10.33 + 0.5 = 10.83, truncated to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context mContext) {
        // The context is only null-checked; a null context yields 0, otherwise the application's
        // metrics are used.
        if (mContext != null) {
            DisplayMetrics dm = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics();
            return dm.widthPixels;
        } else
            return 0;

    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context mContext) {
        if (mContext != null) {
            DisplayMetrics dm = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics();
            return dm.heightPixels;
        } else
            return 0;
    }

    /**
     * The visibility change runs after delay milliseconds through the view's message queue; hiding
     * uses GONE, so the view also gives up its layout space.
     */
    public static void setViewVisibleDelayed(final View view, boolean isVisible, int delay) {
        if (isVisible) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, delay);
        }
    }

    public static void setTextOrHide(TextView textView, String text) {
        if (StringUtils3.isEmpty(text)) {
            // INVISIBLE rather than GONE keeps the empty view's space, so the surrounding layout
            // does not shift.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static int getNavigationBarHeight() {
        try {
            Resources resources = ZxsqApplication.getInstance().getApplication().getResources();
            // Looks up the platform dimen by name; if it is absent, getIdentifier returns 0, the
            // size lookup throws, and the catch returns 0.
            return resources.getDimensionPixelSize(
                    resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        } catch (Exception e) {
            return 0;
        }
    }
}
