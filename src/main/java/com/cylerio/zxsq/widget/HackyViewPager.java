/*
 * Lets a ViewPager hold zoomable images. The lock turns off both intercepting and handling
 * touches, so the child gets them all. An IllegalArgumentException thrown while intercepting is
 * treated as not intercepting.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放图片配合的ViewPager：多指缩放时的越界异常被忽略，可锁定禁止滑动
 */
public class HackyViewPager extends ViewPager {
    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, the parent's handling is not called at all.
        return !locked && super.onTouchEvent(ev);
    }
}
