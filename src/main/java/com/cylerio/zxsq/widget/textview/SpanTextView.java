/*
 * Shows text with marked runs drawn in a highlight colour: setSpanText drops the markers, appends
 * the remaining characters to a SpannableStringBuilder, and covers each marked run with a
 * ForegroundColorSpan.
 */
package com.cylerio.zxsq.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 部分文字高亮的TextView：{}内的文字、一对分隔符（%或#）之间的文字以高亮色显示，括号和分隔符本身不显示
 */
public class SpanTextView extends TextView {
    private static final String SEPARATOR = "%";
    /**
     * Read only while setSpanText runs, so set the colour before the text; a later change does not
     * recolour shown text.
     */
    private int spanColor = 0xFFFF4646;
    private String spanText;

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getSeparator() {
        return SEPARATOR;
    }

    public void setSpanColor(int color) {
        this.spanColor = color;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public void setSpanColor(String color) {
        setSpanColor(Color.parseColor(color));
    }

    public String getSpanText() {
        return spanText;
    }

    public void setSpanText(String text) {
        spanText = text;
        if (text == null) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // start holds the builder offset where the open run began, or -1 outside a run. closing is
        // '}' for '{', or the same character for '%' or '#'.
        int start = -1;
        char closing = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside a run other markers are kept as text. For example, "a{bc}d%e%" shows "abcde"
            // with "bc" and "e" coloured, and an unclosed "x{yz" shows "xyz" uncoloured.
            if (start < 0 && (c == '{' || c == '%' || c == '#')) {
                start = builder.length();
                closing = c == '{' ? '}' : c;
            } else if (start >= 0 && c == closing) {
                builder.setSpan(new ForegroundColorSpan(spanColor), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = -1;
            } else {
                builder.append(c);
            }
        }
        setText(builder);
    }
}
