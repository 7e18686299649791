/*
 * Caps the width of one chosen child so it takes only the horizontal space the other children
 * leave, instead of pushing them out of the row. Before the normal LinearLayout measure, onMeasure
 * measures every child and subtracts padding, all margins and the other visible children's widths.
 * If the chosen child is wider than what remains, that remainder becomes its layout width. With
 * autoWidth set, the child is first reset to WRAP_CONTENT so it can grow back when space frees up.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylerio.hz.R;

public class AutoLinearLayout extends LinearLayout {

    /**
     * Index of the child whose width is capped, read from styleable index 1. onMeasure resets it
     * to 0 when it points past the last child.
     */
    int stretchIndex = 0;
    /**
     * When true, the capped child returns to WRAP_CONTENT before each measure; otherwise a width
     * written by onMeasure stays in its params on later passes.
     */
    boolean autoWidth = false;

    public AutoLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public AutoLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray tArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinearLayout);
            stretchIndex = tArray.getInt(1, 0);
            autoWidth = tArray.getBoolean(0, false);
            tArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count > 0) {
            try {
                if (autoWidth) {
                    resetChildWidth();
                }
                if (stretchIndex > (count - 1)) {
                    stretchIndex = 0;
                }

                // Width left for the stretch child after margins and the other visible children
                int remainWidth = MeasureSpec.getSize(widthMeasureSpec)
                        - getPaddingRight()
                        - getPaddingLeft();

                // Margins count for every child, even gone ones, but widths count only for visible
                // non-stretch children. Example: spec 300, padding 10+10, no margins and siblings
                // of 80 and 60 leave 150, so a stretch child measured at 200 gets width 150.
                for (int i = (count - 1); i >= 0; i--) {
                    View child = getChildAt(i);
                    measureChild(child, widthMeasureSpec,
                            heightMeasureSpec);

                    int lw = child.getMeasuredWidth();
                    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();
                    remainWidth = remainWidth - lp.leftMargin - lp.rightMargin;

                    if (i != stretchIndex && child.getVisibility() == View.VISIBLE) {
                        remainWidth = remainWidth - lw;
                    }
                }

                View child = getChildAt(stretchIndex);
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int lw = child.getMeasuredWidth();
                if (lw > remainWidth) {
                    lp.width = remainWidth;
                }
                child.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetChildWidth() {
        int count = this.getChildCount();
        if (count > 0 && count > stretchIndex) {
            View child = this.getChildAt(stretchIndex);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(lp);
        }
    }
}
