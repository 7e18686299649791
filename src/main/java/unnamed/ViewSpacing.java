/*
 * Sets a TextView's text color from a color resource id; setTextColorRes makes the same call.
 */
package unnamed;

import android.widget.TextView;

/**
 * 文本颜色工具
 */
public class ViewSpacing {

    private ViewSpacing() {
    }

    /**
     * @param colorRes 颜色资源id
     */
    public static void setTextColor(TextView view, int colorRes) {
        view.setTextColor(view.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        setTextColor(view, colorRes);
    }
}
