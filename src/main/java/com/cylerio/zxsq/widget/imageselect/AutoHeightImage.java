/*
 * An ImageView that is always measured as a square whose side is the size from the parent's width
 * spec, whatever the height spec or drawable size.
 */
package com.cylerio.zxsq.widget.imageselect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoHeightImage extends ImageView {
    public AutoHeightImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is skipped, so the height spec and the drawable's own size never affect
        // the result.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        super.setMeasuredDimension(width, height);
    }
}
