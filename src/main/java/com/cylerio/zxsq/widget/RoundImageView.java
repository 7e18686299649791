/*
 * Clips the image drawing to a rounded rectangle covering the whole view. The radius comes from
 * getCornerRadius, which defaults to 4dp and changes with setRadius.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radiusPx) {
        this.radius = radiusPx;
        invalidate();
    }

    /**
     * Subclasses may override this to derive the radius from the view size; the base ignores both
     * sizes.
     */
    protected float getCornerRadius(int width, int height) {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getCornerRadius(getWidth(), getHeight());
        // A radius of zero or less skips clipping. The clip spans the full view bounds and ignores
        // padding.
        if (r > 0) {
            clipPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
            // save and restore keep the clip from affecting anything drawn on the canvas after the
            // image.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
