/*
 * Reports the end of a scroll by polling. The first scroll change while no check is pending
 * records Y and posts a check 50 ms later. Each check compares the current Y with the recorded
 * one: if they are equal, it reports a stop; otherwise it records the new Y and posts again. A
 * lastScrollY of -1 means no check is pending, so further scroll changes during polling post
 * nothing extra.
 */
package com.cylerio.zxsq.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when a scroll has come to rest. The flag is true when the
 * scroll ended by itself (a fling or a smoothScrollTo), false when a finger still holds it.
 */
public class ScrollviewImageStopRoll extends ScrollView {

    public interface OnScrollStopListener {
        /**
         * The flag is true when no finger was down at the moment the stop was found.
         */
        void onScrollStop(boolean isTop);
    }

    /**
     * Polling interval in milliseconds.
     */
    private static final int CHECK_DELAY = 50;

    private OnScrollStopListener listener;
    private boolean touching;
    private int lastScrollY = -1;

    private final Runnable stopChecker = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY == lastScrollY) {
                lastScrollY = -1;
                if (listener != null) {
                    listener.onScrollStop(!touching);
                }
            } else {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ScrollviewImageStopRoll(Context context) {
        super(context);
    }

    public ScrollviewImageStopRoll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollviewImageStopRoll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(OnScrollStopListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // True on DOWN and MOVE; any other action, such as UP or CANCEL, sets it false.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Starts polling only when none is pending. For example, scrolls to 100 then 140 post one
        // check; it sees 140 against 100 and posts again, then sees 140 against 140 and reports
        // the stop.
        if (lastScrollY == -1) {
            lastScrollY = t;
            postDelayed(stopChecker, CHECK_DELAY);
        }
    }
}
