/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec can carry, so the grid reports the height of all its rows instead of scrolling.
 * setHaveScrollbar switches back to normal measuring with the given spec, and a separate flag
 * makes the grid refuse touch events.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动、按内容撑满高度的GridView（嵌套在ScrollView中使用）
 */
public class MyGridView extends GridView {
    private boolean notDispatchTouchEvent;
    private boolean haveScrollbar;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 为true时不处理触摸事件，交给父布局
     */
    public void setNotDispatchTouchEvent(boolean notDispatchTouchEvent) {
        this.notDispatchTouchEvent = notDispatchTouchEvent;
    }

    /**
     * 为true时按给定高度测量、可滚动；默认false，撑满内容高度
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means neither the grid nor its cells receive the
        // event, so the gesture stays with the parent.
        if (notDispatchTouchEvent) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
