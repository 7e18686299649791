/*
 * Turns RoundImageView into a circle by returning half the shorter side as the corner radius.
 * After the parent draws, it adds an optional stroked ring whose width and colour can be changed
 * at run time.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形图片，可加一圈边框（默认无边框）
 */
public class CircleImageView extends RoundImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * @param borderWidth 边框宽度（像素），0为无边框
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected float getCornerRadius(int width, int height) {
        // For a 100×80 view the radius is 40, a full circle on the shorter side.
        return Math.min(width, height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on the circle's edge, so the radius is pulled in by half the
            // width. A 100 px view with a 4 px border gets radius 48, which keeps the ring inside
            // the view.
            float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
