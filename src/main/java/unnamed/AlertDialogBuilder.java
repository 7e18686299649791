/*
 * Builds a styled alert dialog through a fluent chain. create() inflates the layout and hides the
 * title, message, both buttons and the divider. The setters fill those views and set flags
 * recording what was supplied. show() reads the flags to choose which parts become visible and
 * which button backgrounds to use, then displays the dialog. create() must run before any setter
 * or show(), because those methods write to views that create() looks up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

public class AlertDialogBuilder {

    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView dividerView;
    /**
     * Read only in create(), to size the dialog relative to the screen width.
     */
    private Display display;
    /**
     * The four has* flags are set by the matching setters and read only in applyButtonLayout; an
     * empty string still sets its flag.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    /**
     * Only fetches the default display; the dialog and its views do not exist until create() is
     * called.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerView = (ImageView) view.findViewById(R.id.img_line);
        dividerView.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The content is 85% of the display width, truncated to int, and its height wraps the
        // content; a 1080 px wide display gives (int) 918.0 = 918 px.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // An empty title still counts as supplied, so the title row is shown with no text.
        if ("".equals(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        hasMessage = true;
        if ("".equals(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;
        // An empty label falls back to a built-in default label, while a non-empty label is used
        // as given.
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The caller's listener runs first and the dialog is dismissed afterwards; the
                // listener is called without a null check, so it must not be null.
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            // Same rule as the positive button: empty text gets a built-in default label.
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Chooses visibility from the flags at show time. With neither title nor message, a fallback
     * title is shown. For buttons there are four cases: none supplied, both, positive only, or
     * negative only.
     */
    private void applyButtonLayout() {
        if (!hasTitle && !hasMessage) {
            titleView.setText("确定框");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            // The fallback button, used when no button was supplied, only dismisses the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
        }

        // With two buttons, the negative one takes the left background, the positive one the
        // right, and the divider between them is shown.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerView.setVisibility(View.VISIBLE);
        }

        // A lone button, positive or negative, uses the single-button background.
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Layout is applied here rather than in the setters, so the setters may be called in any
        // order after create().
        applyButtonLayout();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
