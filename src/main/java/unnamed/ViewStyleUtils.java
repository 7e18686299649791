/*
 * Static view helpers in three groups: binding text, switching visibility by value or list size,
 * and window styling (spans, cutout detection, status bar color). Most overloads funnel into one
 * worker: bindText, updateVisibilityWithParent, the seven-argument apply or
 * setStatusBarColorValue. Changes in behavior therefore belong in those workers.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylerio.zxsq.ZxsqApplication;

import java.util.List;

/**
 * 文本、可见性与状态栏的小工具
 */
public class ViewStyleUtils {

    /**
     * A null view is skipped and null text becomes empty, so a view never keeps its old text when
     * given null.
     */
    public static void bindText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        bindText(view, text);
    }

    public static void setSafeText(TextView view, CharSequence text) {
        bindText(view, text);
    }

    public static void setTextOrFallback(TextView view, CharSequence text, CharSequence fallback) {
        // An empty text is replaced by fallback, which bindText in turn shows as an empty string
        // if it is null.
        bindText(view, StringUtils3.isEmpty(text) ? fallback : text);
    }

    /**
     * 文本为空时隐藏控件（hideWhenEmpty 为 true），否则显示并设置文本
     */
    public static void bindTextWithVisibility(TextView view, CharSequence text, boolean hideWhenEmpty) {
        if (view == null) {
            return;
        }
        if (hideWhenEmpty && StringUtils3.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * 值等于 hiddenValues 之一时隐藏控件，否则显示（TextView 同时设置文本）
     */
    public static void updateVisibility(View view, String value, String... hiddenValues) {
        updateVisibilityWithParent(view, value, false, hiddenValues);
    }

    public static void updateVisibilityWithParent(View view, String value, boolean withParent, String... hiddenValues) {
        if (view == null) {
            return;
        }
        // Entries compare by equals, and a null entry matches a null value. With hidden values
        // {"0", null}, the value "0" or null hides the view while "1" shows it. No hidden values
        // leave it always shown.
        boolean hidden = false;
        if (hiddenValues != null) {
            for (String hiddenValue : hiddenValues) {
                if (hiddenValue == null ? value == null : hiddenValue.equals(value)) {
                    hidden = true;
                    break;
                }
            }
        }
        // With withParent set, the parent's visibility changes instead, but only when the parent
        // is a View; otherwise the view itself is switched.
        View target = withParent && view.getParent() instanceof View ? (View) view.getParent() : view;
        target.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Text goes on the view itself, never on the parent, and only when shown; a hidden
        // TextView keeps its previous text.
        if (!hidden && view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    public static int visibilityWhenSizeAbove(List<?> list, int size) {
        // The list must be strictly longer than size: a list of 3 with size 3 gives GONE, and null
        // gives GONE.
        return list != null && list.size() > size ? View.VISIBLE : View.GONE;
    }

    /**
     * 给 start..end 设置字号（dp）与颜色
     */
    public static void applySpan(Spannable text, int sizeDp, int colorRes, int start, int end, int flags) {
        apply(text, sizeDp, colorRes, start, end, flags, false);
    }

    public static void apply(Spannable text, int sizeDp, int colorRes, int start, int end, int flags) {
        apply(text, sizeDp, colorRes, start, end, flags, false);
    }

    public static void apply(Spannable text, int sizeDp, int colorRes, int start, int end, int flags, boolean bold) {
        // The true flag makes the size a dp value; all spans share the same range and flags.
        text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, flags);
        // The color is resolved with the application context, so no activity is needed.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                ZxsqApplication.getInstance().getApplication(), colorRes)), start, end, flags);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
    }

    /**
     * 小米、魅族的系统（可自设状态栏深色文字）
     */
    public static boolean isSpecialRom() {
        // Lower-cases the manufacturer and looks for either name as a substring, so any brand
        // string containing one matches.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("xiaomi") || manufacturer.contains("meizu");
    }

    public static boolean hasNotch(Activity activity) {
        // Cutout insets exist only from API 28, and root insets are null until the decor view is
        // attached, so an early call returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    public static void setStatusBarColorDefault(int colorRes, Activity activity) {
        // Uses the same resource for both branches of setStatusBarColorValue.
        setStatusBarColorValue(colorRes, ContextCompat.getColor(activity, colorRes), activity);
    }

    /**
     * 6.0 以上用 colorRes，以下（状态栏文字不能变深）用 lowColorRes
     */
    public static void setStatusBarColor(int colorRes, int lowColorRes, Activity activity) {
        setStatusBarColorValue(colorRes, ContextCompat.getColor(activity, lowColorRes), activity);
    }

    public static void setStatusBarColorValue(int colorRes, int lowColor, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The translucent flag must be cleared and the bar-background flag added, or the status
        // bar color set below does not show.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
            // setSystemUiVisibility replaces the whole flag set, so enabling dark status bar icons
            // also clears any other system UI flags on the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Below API 23 the icons can't be made dark, so the caller's already resolved lowColor
            // is used.
            activity.getWindow().setStatusBarColor(lowColor);
        }
    }
}
