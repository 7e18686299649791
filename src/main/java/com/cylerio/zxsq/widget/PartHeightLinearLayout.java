/*
 * A LinearLayout measured with a height limit of the screen height divided by 3.5, used in place
 * of the parent's height constraint.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PartHeightLinearLayout extends LinearLayout{
    private Context context;
    public PartHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
    }

    public PartHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        saveContext(context);
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    // Limits the height to at most 1/3.5 of the screen height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Replaces the parent's spec, even an EXACTLY one, with AT_MOST. A 1920 px tall screen
            // gives 1920 / 3.5 = 548.57, truncated to 548 px.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (context.getResources().getDisplayMetrics().heightPixels / 3.5), View.MeasureSpec.AT_MOST);
        }catch (Exception e){
            // If the lookup fails, the parent's spec is used unchanged.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
