/*
 * An ImageView measured as a square: both sides take the size from the width spec, whatever the
 * height spec or drawable size.
 */
package com.cylerio.zxsq.widget.imageselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewWidthToHeight extends ImageView {
    public ImageViewWidthToHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWidthToHeight(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipping super.onMeasure leaves setMeasuredDimension as the only size set, which
        // onMeasure must call.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
