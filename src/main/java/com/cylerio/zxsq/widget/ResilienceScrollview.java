/*
 * Extends ScrollView so that, when its own scroll offset sits at either end, a drag scrolls the
 * child's content by half the finger distance, within ±500 px. On release, a Handler steps that
 * child offset back to zero in increments posted every 5 ms. When it reaches zero, PullListener
 * gets onPullUp or onPullDown, chosen by whether the offset had gone past +250 or −250. The fields
 * lastTouchY, scrollY, reboundStep and isRebounding are shared between the touch path and the
 * Handler.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.Logger;

public class ResilienceScrollview extends ScrollView {

    private View contentView; // 唯一的子View
    private boolean pulledUp; // 是否为上拉
    private float lastTouchY;
    private int scrollY = 0;
    private boolean isRebounding = false; // 是否正在回弹中
    /**
     * Signed: positive when the child was scrolled up, so each step subtracts it toward zero.
     */
    private int reboundStep = 0; // 每步反弹步长
    private ScrollListener scrollListener; // 滚动事件监听
    private PullListener pullListener; // 刷新提示监听
    Context context;

    public ResilienceScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ResilienceScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // handleTouch has no down case, so the start of each drag is recorded here.
            lastTouchY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) return super.onTouchEvent(ev);
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 处理触摸事件
     */
    private void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        float y;
        int deltaY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                y = ev.getY();
                // Positive when the finger moves up, so the child content scrolls up; a 40 px move
                // scrolls it 20 px.
                deltaY = (int) (lastTouchY - y);
                lastTouchY = y;
                if (isAtEdge()) {
                    // 仿iPhone的回弹效果
                    int scroll = contentView.getScrollY();
                    // The limit is checked before the step, so one move can carry the offset a
                    // little past 500.
                    if (scroll < 500 && scroll > -500) {
                        contentView.scrollBy(0, (int) (deltaY * 0.5f));
                        // A new drag at an edge clears this flag, which stops any rebound chain
                        // still running in reboundHandler.
                        isRebounding = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (contentView.getScrollY() != 0){
                    isRebounding = true;
                    startRebound();
                }
                break;
        }
    }

    /**
     * 判断是否滑到边缘（顶部或底部）
     */
    private boolean isAtEdge() {
        // Here the local scrollY is the ScrollView's own offset, not the field. With content
        // measured 1500 px in a 1000 px view, endY is 500, so only offsets 0 and 500 count as an
        // edge.
        int paddingHeight = 0;
        int height = contentView.getMeasuredHeight();
        int extraBottomHeight = getHeight();
        int endY = height + paddingHeight - extraBottomHeight;
        int scrollY = getScrollY();
        return (scrollY == 0 || scrollY == endY);
    }

    /**
     * 开始反弹回到原位
     */
    private void startRebound() {
        // This is the child's own scroll, separate from the ScrollView offset checked in isAtEdge.
        scrollY = contentView.getScrollY();
        // Ten steps per rebound; an offset under 10 px moves 1 px per step so scrollY still
        // reaches zero.
        reboundStep = scrollY / 10;
        if (reboundStep == 0) {
            reboundStep = scrollY > 0 ? 1 : -1;
        }
        reboundHandler.sendEmptyMessage(0);
    }

    Handler reboundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The direction is kept from earlier calls when the offset is within ±250, so a short
            // pull reuses the last direction.
            if (scrollY > 250) {
                pulledUp = true;
            } else if (scrollY < -250) {
                pulledUp = false;
            }
            Logger.logError("scrollY=" + scrollY + " MAX_SCROLL_HEIGHT/2=" + 250 + " isUp=" + pulledUp);
            // With a start of 300, the step is 30 and the offset reaches zero in ten messages; one
            // more message then fires the listener and ends the chain.
            if (scrollY != 0 && isRebounding) {
                scrollY -= reboundStep;
                // 越过0时停在0
                if ((reboundStep < 0 && scrollY > 0) || (reboundStep > 0 && scrollY < 0)) {
                    scrollY = 0;
                }

                contentView.scrollTo(0, scrollY);
                sendEmptyMessageDelayed(0, 5);// 每隔5ms滚动一次
            } else if (scrollY == 0 && pulledUp) {
                if (pullListener != null) {
                    pullListener.onPullUp();
                }
            } else if (scrollY == 0 && !pulledUp) {
                if (pullListener != null) {
                    pullListener.onPullDown();
                }
            }
        }
    };

    /**
     * 设置是否为上拉状态
     */
    public void setUp(boolean up){
        this.pulledUp = up;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public static interface ScrollListener {
        void onScrolled(int scrollY);
    }

    public static interface PullListener {
        void onPullDown();

        void onPullUp();
    }
}
