/*
 * Draws an unread-message badge as a TextView over one GradientDrawable. onMeasure makes the view
 * at least as wide as it is tall, and shrinks it to a fixed dot when there is no text.
 * onSizeChanged then sets the corner radius to half the height, so the fill is a pill or a circle.
 */
package com.cylerio.common.widget.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息提示：红底白字的圆角标记，无文字时为小红点
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(0xFFFF4646);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        // Only a view built in code gets the 10 sp default; one inflated with attributes keeps
        // whatever size they give.
        if (attrs == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // 3 dp of side padding in whole pixels; at density 2 this is 6 px.
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Keeping the width at least the height makes a single digit a circle rather than a narrow
        // oval.
        int width = Math.max(getMeasuredWidth(), height);
        if (getText() == null || getText().length() == 0) {
            // Empty text gives an 8 dp square, e.g. 16 px at density 2, which the half-height
            // radius turns into a round dot.
            int dot = (int) (8 * getResources().getDisplayMetrics().density);
            width = dot;
            height = dot;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(h / 2f);
    }
}
