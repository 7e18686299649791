/*
 * A TextView that draws as usual and then logs its current line count through Logger.logError
 * after every draw.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.Logger;

public class DescriptionDragLayout extends TextView {
    public DescriptionDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DescriptionDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.logError("行数"+getLineCount());
    }
}
