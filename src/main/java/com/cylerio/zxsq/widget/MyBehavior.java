/*
 * Lets a touch stop the app bar's fling and ignore the rest of a non-touch nested scroll. A
 * non-touch pre-scroll sets nonTouchScroll. The next intercepted touch turns that into
 * flingBlocked, after which nested pre-scroll and scroll calls skip the default handling until
 * onStopNestedScroll clears both flags. ACTION_DOWN in either touch path also uses reflection to
 * remove the parent class's pending fling runnable.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * MyBehavior 是一个自定义的 AppBarLayout 行为类，扩展自 AppBarLayout.Behavior，
 * 用于处理触摸事件和滚动事件的拦截和处理。
 *
 * 该类可以通过重写 `onInterceptTouchEvent` 和 `onTouchEvent` 方法来自定义嵌套滚动的拦截和触摸事件处理逻辑。
 * 它支持自定义的滚动阻止和事件处理，允许更灵活地管理 AppBarLayout 的行为。
 */
public class MyBehavior extends AppBarLayout.Behavior {
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return interceptTouch(parent,child,ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouch(parent,child,ev);
    }

    public MyBehavior() {
        super();
    }

    public MyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set by any TYPE_NON_TOUCH pre-scroll and cleared only in onStopNestedScroll.
     */
    private boolean nonTouchScroll;
    /**
     * Recomputed on every intercepted event: it is true exactly when a non-touch nested scroll is
     * still running.
     */
    private boolean flingBlocked;

    public boolean interceptTouch(
            CoordinatorLayout parent, AppBarLayout abl, MotionEvent event
    ) {
        flingBlocked = false;
        if (nonTouchScroll) {
            flingBlocked = true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopFling(abl);
        }
        return super.onInterceptTouchEvent(parent, abl, event);
    }

    public boolean handleTouch(
            CoordinatorLayout parent, AppBarLayout abl, MotionEvent event
    ) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopFling(abl);
        }
        return super.onTouchEvent(parent, abl, event);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Setting the flag here does not block this call; blocking starts only after the next
        // intercepted touch event copies it into flingBlocked.
        if (type == ViewCompat.TYPE_NON_TOUCH) nonTouchScroll = true;
        if (!flingBlocked) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!flingBlocked) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Both flags are reset after the default stop handling, so the next nested scroll starts
        // unblocked.
        nonTouchScroll = false;
        flingBlocked = false;
    }

    // Cancels a running fling by removing the behavior's private fling runnable from the app bar.
    public void stopFling(AppBarLayout abl) {
        try {
            // The reflective read returns null when the field cannot be read, and then nothing is
            // removed.
            Runnable flingRunnable = (Runnable) getPrivateField(this, "mFlingRunnable");
            if (flingRunnable != null && abl != null) abl.removeCallbacks(flingRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads a field declared two levels above the object's class; returns null on failure.
    public static Object getPrivateField(Object obj, String fieldName) {
        Object result = null;
        try {
            // The depth is fixed relative to the runtime class: for MyBehavior it is the
            // superclass of AppBarLayout.Behavior, where the field is looked up by name.
            Class<?> superClass = obj.getClass().getSuperclass().getSuperclass();
            Field field = superClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
