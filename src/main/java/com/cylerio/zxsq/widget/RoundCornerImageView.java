/*
 * Replaces the parent's 4dp default with an 8dp corner radius (16px at density 2), set after the
 * parent constructor has run.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（8dp圆角）
 */
public class RoundCornerImageView extends RoundImageView {

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(8 * context.getResources().getDisplayMetrics().density);
    }
}
