/*
 * Builds a confirmation dialog entirely in code. A white vertical layout holds a centered message
 * 280 dp wide and, below it, a row of two equal-width 46 dp buttons. Both buttons start GONE and
 * appear only when setNegativeButton or setPositiveButton gives them text and a listener. With
 * only one setter called, that single button fills the row. Sizes are converted from dp using the
 * screen's display metrics.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

/**
 * A message with two buttons, the negative on the left and the positive on the right.
 */
public class CheckConfirmDialog extends Dialog {

    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CheckConfirmDialog(Context context) {
        super(context, R.style.CommonDialog);
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setPadding(padding, padding, padding, padding);
        // The fixed 280 dp message width sets the dialog's content width, because the button row
        // only matches its parent.
        root.addView(messageView, new LinearLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = newButton(context, "#666666");
        positiveButton = newButton(context, "#FD4A2E");
        // Width 0 with weight 1 splits the row evenly: two visible buttons take half each, and a
        // GONE button drops out so the other takes the whole width.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static TextView newButton(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * applyDimension multiplies by the screen density, so 20 dp at density 3.0 gives 60 px; the
     * int cast drops any fraction.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessageTextSize(int unit, float size) {
        messageView.setTextSize(unit, size);
    }

    /**
     * The listener is set as given, so a click does not dismiss the dialog unless the listener
     * calls dismiss itself.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
