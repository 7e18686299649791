/*
 * A TextView that shifts the canvas before drawing so that a left or right compound drawable and
 * the text sit centered together rather than at the view's edges. The shift is half the space left
 * after the text, drawable, drawable padding and, in the left case, the view's padding. If both
 * drawables are set, both shifts apply.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * drawableLeft/drawableRight 与 text 居中显示
 */

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                // Example: width 300, text 100, drawable 20, padding 10, no view padding gives
                // body 130 and a shift of 85.
                float bodyWidth = textWidth + drawableWidth + drawablePadding+getPaddingLeft()+getPaddingRight();
                if (textWidth>getWidth()-drawableWidth -getPaddingLeft()-getPaddingRight()){
                    // When the text is wider than the room beside the drawable, this works out to
                    // width plus drawablePadding, so the shift becomes minus half the drawable
                    // padding.
                    bodyWidth = getWidth()-drawableWidth -getPaddingLeft()-getPaddingRight()+drawableWidth+drawablePadding+getPaddingLeft()+getPaddingRight();
                }
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Right padding of width minus body leaves only body width for text and drawable;
                // with width 300 and body 130 that is 170, and the shift is 85.
                setPadding(0,0, (int) (getWidth()-bodyWidth),0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
