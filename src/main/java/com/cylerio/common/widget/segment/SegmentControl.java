/*
 * Turns each child inflated into this layout into a segment, shows the selection through
 * setSelected, and selects the first segment by default.
 */
package com.cylerio.common.widget.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分段选择控件：布局中的每个子视图是一段，点击后该段选中（setSelected），其余取消
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private int currentIndex = -1;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        super(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            // Listeners are set once after inflation, so children added later in code get none.
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so getCurrentIndex
                    // already returns the clicked index.
                    setCurrentIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
        }
        // The first segment becomes selected only when no index was set before inflation finished.
        if (currentIndex < 0 && getChildCount() > 0) {
            setCurrentIndex(0);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentIndex(int index) {
        // No range check: an index such as -1 is stored and leaves every segment unselected.
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getItemCount() {
        return getChildCount();
    }
}
