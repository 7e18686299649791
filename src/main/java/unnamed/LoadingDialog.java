/*
 * Builds a small borderless dialog in code: a vertical box with a spinner above a white message
 * line, drawn on a rounded dark panel inside a window whose own background is transparent and
 * whose dimming is off. The panel drawable and the message view are kept as fields, so
 * updateMessage and setTransparentBackground can change them after the dialog is built. Touches
 * outside never cancel it, and setCancelableFlag decides whether the back key does.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {
    private final LinearLayout contentView;
    private final GradientDrawable background;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because the platform only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, used for the panel padding, for the corner radius at half of it, and
        // for the gap above the text; at density 2 it is 40 px, giving a 20 px radius and a 20 px
        // gap.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, pad, pad, pad);
        background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        contentView.setBackground(background);
        contentView.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, pad / 2, 0, 0);
        messageView.setText(message);
        contentView.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // The window's transparent background lets only the rounded panel show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    public void updateMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * 透明时只显示转圈，不显示深色底和文字
     */
    public void setTransparentBackground(boolean transparent) {
        background.setColor(transparent ? Color.TRANSPARENT : 0xCC000000);
        messageView.setVisibility(transparent ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
