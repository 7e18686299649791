/*
 * Draws a circular progress ring in three layers. A translucent light disc fills the square, a
 * 15px arc runs clockwise from the top for progress out of maxProgress, and an opaque disc over
 * the center leaves only a ring visible. setProgress redraws through invalidate, while
 * setProgressNotInUiThread uses postInvalidate so it can be called off the UI thread.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Context context;
    private int maxProgress = 100;
    private int progress = 0;
    private int innerRadius;
    private final RectF arcBounds;
    private final int strokeWidth = 15;
    private final Paint paint;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        // A non-square view is drawn in the top-left square sized by its smaller side.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.argb(220, 229, 229, 229));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);

        float centerX = width / 2;
        float centerY = height / 2;
        canvas.drawCircle(centerX, centerY, centerX, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the arc inside the view; for size 200 the bounds run
        // from 7 to 193.
        int padding = strokeWidth / 2;
        arcBounds.left = padding;
        arcBounds.top = padding;
        arcBounds.right = width - padding;
        arcBounds.bottom = height - padding;

        paint.setColor(Color.rgb(254, 203, 15));
        // Example: progress 25 of 100 sweeps 90 degrees, from twelve to three o'clock.
        canvas.drawArc(arcBounds, -90, ((float) progress / maxProgress) * 360,
                false, paint);

        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStyle(Paint.Style.FILL);

        // An innerRadius of 0 selects 77% of the outer radius, which is 77px for size 200.
        if (innerRadius == 0) {
            canvas.drawCircle(centerX, centerY, centerX * 0.77f, paint);
        } else {
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not redraw; the new maximum applies on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }
    
    public void setProgressNotInUiThread(int progress){
    	this.progress = progress;
    	this.postInvalidate();
    }

}
