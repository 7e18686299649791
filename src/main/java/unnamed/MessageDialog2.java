/*
 * Builds a prompt dialog entirely in code: a white rounded frame holds a column of title, message,
 * a thin rule and a row of two equal-width buttons, with a close mark laid over the top right
 * corner. Title and both buttons start hidden. setTitle shows the title only for non-empty text,
 * and bindButton makes a button visible. Every change to button visibility ends in updateDivider,
 * so the divider between the buttons shows only when both are visible. Many public setters forward
 * to the same few methods.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、消息和左右两个按钮。按钮未设置监听时点击即关闭。
 */
public class MessageDialog2 extends Dialog {
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_ACCENT = 0xFFFF4646;

    protected final LinearLayout contentLayout;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView closeView;
    protected final TextView negativeBtn;
    protected final TextView positiveBtn;
    private final View buttonDivider;
    /**
     * The whole button row; setButtonVisibility hides or shows it without touching each button's
     * own visibility.
     */
    private final View buttonLayout;

    public static MessageDialog2 create(Context context) {
        return new MessageDialog2(context);
    }

    public MessageDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp() reads getContext(), which super(context) has already set, so it works inside the
        // constructor; here it gives the common 16 dp padding of the title and message.
        int pad = dp(16);

        FrameLayout root = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        LinearLayout content = new LinearLayout(context);
        contentLayout = content;
        content.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width fills the window width that is set at the end; WRAP_CONTENT height
        // lets the dialog grow with the message.
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // the close mark stands at the top right corner: the title keeps clear of it on both sides, still centred
        titleParams.leftMargin = dp(32);
        titleParams.rightMargin = dp(32);
        content.addView(titleView, titleParams);

        messageView = new TextView(context);
        messageView.setTextColor(COLOR_TEXT);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        // the message too, as it stands at the top when there is no title
        content.addView(messageView, new LinearLayout.LayoutParams(titleParams));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // A rule 1 px high, in raw pixels rather than dp, between the text and the buttons.
        content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout = buttons;
        negativeBtn = createButton(context, 0xFF999999);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        positiveBtn = createButton(context, COLOR_ACCENT);
        // Width 0 with weight 1 splits the row equally; when one button is GONE, the other takes
        // the whole row.
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        // The divider is 1 px wide and shows only when both buttons are visible.
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons stay hidden until they are bound or made visible, so a dialog without
        // buttons ends with the rule under the text.
        negativeBtn.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);
        updateDivider();

        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(0xFF999999);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setPadding(dp(8), dp(4), dp(8), dp(4));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close mark dismisses the dialog directly and calls no button listener.
                dismiss();
            }
        });
        // Added after the content, so it is drawn on top, in the corner that the title and message
        // margins keep clear.
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen's pixel width, e.g. 864 px on a screen 1080 px wide; the height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Plain centred text views; bindButton sets their text, visibility and click later.
     */
    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 1 dp at density 1.5 is 1.5 px, plus
     * 0.5 gives 2.0, so 2 px.
     */
    protected int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only VISIBLE counts, so an INVISIBLE button hides the divider as GONE does.
     */
    private void updateDivider() {
        boolean both = negativeBtn.getVisibility() == View.VISIBLE && positiveBtn.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    /**
     * The installed click calls the given listener, or dismisses the dialog when the listener is
     * null. When a listener is given, the dialog stays open unless that listener dismisses it.
     */
    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        updateDivider();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title row, and the message then becomes the top line.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through setTitle(CharSequence), so the same
        // visibility rule applies.
        setTitle(getContext().getText(titleId));
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessageRes(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Changes only the message text's gravity; the title and buttons keep theirs.
     */
    public void setGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageTextSize(float sizeSp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setMessageTextSize(int unit, float size) {
        messageView.setTextSize(unit, size);
    }

    public void setMessageSize(float sizeSp) {
        setMessageTextSize(sizeSp);
    }

    /**
     * Changes only the message text size, not the title or the buttons.
     */
    public void setTextSize(float sizeSp) {
        setMessageTextSize(sizeSp);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setTipColor(int colorRes) {
        // Takes a colour resource id, not a colour value, and resolves it through the context's
        // resources.
        messageView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void highlightMessage() {
        messageView.setTextColor(COLOR_ACCENT);
    }

    /**
     * Takes dp and applies the same padding on all four sides, replacing the default 16 dp.
     */
    public void setMessagePadding(int paddingDp) {
        int pad = dp(paddingDp);
        messageView.setPadding(pad, pad, pad, pad);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveBtn, text, listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getText(textId), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeBtn, text, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getText(textId), listener);
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setRightButtonRes(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setLeftButtonRes(int textId, View.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setLeftButton(int textId, View.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setRightButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setPositiveButtonVisibility(int visibility) {
        positiveBtn.setVisibility(visibility);
        updateDivider();
    }

    public void setLeftButtonVisibility(int visibility) {
        negativeBtn.setVisibility(visibility);
        updateDivider();
    }

    public void setButtonVisibility(int visibility) {
        // The divider state is left as it was, because the buttons' own visibility does not change
        // here.
        buttonLayout.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility) {
        closeView.setVisibility(visibility);
    }

    /**
     * @param mode 1：取消、确定两个按钮；其他：只有确定按钮
     */
    public void setMode(int mode) {
        // Mode 1 shows both buttons, and any other value hides the negative one. Text and click
        // are not set here, so the buttons still need their setters if they are not yet bound.
        negativeBtn.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        positiveBtn.setVisibility(View.VISIBLE);
        updateDivider();
    }

    public TextView getNegativeBtn() {
        setLeftButtonVisibility(View.VISIBLE); // the caller fills the button itself (its word, colours and click)
        return negativeBtn;
    }

    public TextView getPositiveBtn() {
        return positiveBtn;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
