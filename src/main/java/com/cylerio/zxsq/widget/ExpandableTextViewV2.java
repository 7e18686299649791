/*
 * Keeps the text collapsed to two lines and switches between that and unlimited lines on each tap
 * of the view, telling an ExpandListener. Every setText wraps the first match of clickableText in
 * a span that forwards to the caller's ClickableSpan and raises spanClicked. Because of that flag,
 * the view's own click for the same tap is skipped instead of toggling.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：收起时最多显示 {@link #COLLAPSED_LINES} 行，点击文本展开或收起；
 * 可给文本中的一段设置点击样式。
 */
public class ExpandableTextViewV2 extends TextView {

    private static final int COLLAPSED_LINES = 2;

    public interface ExpandListener {
        void onExpand(ExpandableTextViewV2 view);

        void onCollapse(ExpandableTextViewV2 view);
    }

    private ExpandListener expandListener;
    private ClickableSpan clickableSpan;
    private String clickableText;
    private boolean expanded;
    private boolean spanClicked;

    public ExpandableTextViewV2(Context context) {
        this(context, null);
    }

    public ExpandableTextViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        // LinkMovementMethod lets the span receive taps; without it the clickable span would not
        // be clicked.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A later setOnClickListener by a caller replaces this listener, and the view then stops
        // toggling.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the span reaches here as well; the flag makes it skip the toggle once.
                if (spanClicked) {
                    spanClicked = false;
                    return;
                }
                toggle();
            }
        });
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * 文本中第一次出现的 text 以 span 显示并响应点击，之后设置的文本同样生效。
     */
    public void setClickableSpan(ClickableSpan span, String text) {
        this.clickableSpan = span;
        this.clickableText = text;
        // Re-applies the current text so the new span shows at once.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Acts only when a span and a non-empty text are set; otherwise the text passes through
        // unchanged. This overload also runs from the TextView constructor, while the fields are
        // still null.
        if (text != null && clickableSpan != null && clickableText != null && clickableText.length() > 0) {
            // Text "see rules here" with clickableText "rules" gives start 4 and a span over 4 to
            // 9; no match leaves the text plain.
            int start = text.toString().indexOf(clickableText);
            if (start >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        spanClicked = true;
                        clickableSpan.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(android.text.TextPaint ds) {
                        clickableSpan.updateDrawState(ds);
                    }
                }, start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = builder;
            }
        }
        super.setText(text, type);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void toggle() {
        expanded = !expanded;
        // Integer.MAX_VALUE removes the line limit while expanded.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand(this);
            } else {
                expandListener.onCollapse(this);
            }
        }
    }
}
