/*
 * Makes a RecyclerView whose touch handling can be switched off. After setScroll(false), both
 * touch handlers return false without calling super, so the list neither scrolls nor consumes
 * touches, and they fall to other views.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewNoScroll extends RecyclerView {

    /**
     * Starts true, so the list behaves normally until setScroll(false).
     */
    private boolean scrollEnabled = true;

    public RecyclerViewNoScroll(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewNoScroll(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (scrollEnabled){
            return super.onInterceptTouchEvent(e);
        }
        return scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollEnabled){
            return super.onTouchEvent(e);
        }
        return scrollEnabled;
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
