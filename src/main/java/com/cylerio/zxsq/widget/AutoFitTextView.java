/*
 * Shrinks the text size while drawing until the whole string fits on one line inside the content
 * width. It steps down by 1dp at a time and never ends below 8sp.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {

    public AutoFitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void autoFitText(String text, int viewWidth) {
        if (text == null || viewWidth <= 0) {
            return;
        }

        // Trial sizes go on a copy of the paint, so the view's own paint changes only through the
        // final setTextSize.
        Paint paint = new Paint();
        paint.set(this.getPaint());

        // The fit target is the measured width minus padding; viewWidth only decides whether
        // fitting runs at all.
        int finalW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float textWidth = paint.measureText(text);

        float textSize = this.getTextSize();

        // Example at density 2: a 40px size drops to 38, 36 and so on until measureText is no
        // wider than finalW.
        while (textWidth > finalW) {
            textSize -= getResources().getDisplayMetrics().density * 1;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
        }

        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());

        // A size driven below zero falls back to 16px, and any other size under 8sp is raised to
        // 8sp.
        if (textSize<0) {
            textSize = 16;
        } else if (textSize < minSize) {
            textSize = minSize;
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        autoFitText(getText().toString(), getWidth());
    }
}
