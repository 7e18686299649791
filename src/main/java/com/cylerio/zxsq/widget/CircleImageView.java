package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected float getCornerRadius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
