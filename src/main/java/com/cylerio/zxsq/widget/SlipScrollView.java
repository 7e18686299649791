/*
 * Reports the vertical scroll offset to a listener on every touch event. After the finger lifts,
 * it keeps polling until the scroll position stops changing, so the end of a fling is also
 * reported. Its intercept logic adds up the distance moved on each axis during a gesture. It
 * leaves a gesture that is mostly horizontal to the child views.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 兼容横向滑动的ScrollView
 */
public class SlipScrollView extends ScrollView {

    /**
     * 滚动监听
     */
    private ScrollListener scrollListener;
    /**
     * 滚动条上次的Y轴
     */
    private int lastScrollY;
    /**
     * 横向移动距离
     */
    private float totalDeltaX;
    /**
     * 纵向移动距离
     */
    private float totalDeltaY;
    /**
     * 上一次X轴的位置
     */
    private float lastX;
    /**
     * 上一次Y轴的位置
     */
    private float lastY;

    /**
     * Passes 0 as defStyle.
     */
    public SlipScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {

        public void onScrolled(int y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollListener != null) {
            this.lastScrollY = getScrollY();
            this.scrollListener.onScrolled(this.lastScrollY);
        }

        // A fling keeps scrolling after the lift, so polling starts 20 ms later rather than at
        // once.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Reschedules itself every 5 ms while the offset keeps changing. It stops once two reads
     * match, and the listener still gets that final value. For example, reads of 120, 260, 300 and
     * 300 stop after the second 300.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollY);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting the totals at the start of each gesture keeps an earlier drag from
                // deciding this one.
                totalDeltaY = totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                // Adds absolute motion per axis. For example, moves of (5, 2) and (4, 3) give X 9
                // and Y 5, so the move is not intercepted. Ties and mostly vertical drags fall
                // through to the ScrollView's own decision.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);

                lastX = x;
                lastY = y;
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

}
