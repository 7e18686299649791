/*
 * A RatingBar in the platform's small rating style by default, fixed at five stars with half-star
 * steps. Both settings are applied after the superclass reads the XML attributes, so they override
 * any numStars or stepSize given there.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 星级评分（默认5颗星，半星步进）
 */
public class RatingView extends RatingBar {

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(0.5f);
    }
}
