/*
 * Moves every XML child into a vertical LinearLayout inside an inner ScrollView, treating the
 * first child as the header that stretches. When the ScrollView is at scroll position zero, a
 * downward drag grows the header by half the finger's travel, and release restores it. The
 * listener hears false on other moves and true on release or cancel. On every scroll change it
 * also gets the scroll offset and that offset's ratio to the header height, and the raw screen y
 * of the last event is kept for getLastY.
 */
package com.cylerio.zxsq.widget.ScrollZoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.ViewGroupOffsetListener;

/**
 * 头部可下拉放大的ScrollView。布局中的第一个子视图是头部（也是放大的视图），其余子视图是内容，
 * 全部放进内部的ScrollView中。滚动时按滚动距离与头部高度之比回调ViewGroupOffsetListener。
 */
public class PullToZoomScrollViewEx extends FrameLayout {
    private static final float ZOOM_RATE = 0.5f;

    private final InnerScrollView scrollView;
    private final LinearLayout container;
    private View headerView;
    private int headerHeight;
    private boolean zoomEnabled = true;
    private boolean zooming;
    private float downY;
    private int lastY;
    private ViewGroupOffsetListener scrollViewListener;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new InnerScrollView(context);
        // fillViewport stretches the container to at least the viewport height when the content is
        // short.
        scrollView.setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // The children are copied out first, because after removeAllViews they can no longer be
        // read by index.
        View[] children = new View[count];
        for (int i = 0; i < count; i++) {
            children[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ViewGroup.LayoutParams lp = children[i].getLayoutParams();
            // Each child gets full width and keeps its XML height; without params it wraps
            // content.
            container.addView(children[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        }
        // The first child is the header. With no children, zooming and offset callbacks do
        // nothing.
        headerView = count > 0 ? children[0] : null;
        // The ScrollView is added only after the loop, so it ends up as the only direct child.
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getZoomView() {
        return headerView;
    }

    /**
     * 内部的ScrollView
     */
    public View getMyRootView() {
        return scrollView;
    }

    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        if (headerView != null) {
            // The header now lives in the LinearLayout container, so its params are rebuilt as
            // LinearLayout params of the given size.
            headerView.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
            headerHeight = params.height;
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setScrollViewListener(ViewGroupOffsetListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * 最近一次触摸的纵坐标（屏幕坐标）
     */
    public int getLastY() {
        return lastY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Updated for every event, before any other handling.
        lastY = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zooming needs the ScrollView at its very top and the finger below its down
                // point.
                if (zoomEnabled && headerView != null && scrollView.getScrollY() == 0 && ev.getY() > downY) {
                    // On the first such move, the current height becomes the base and downY is
                    // reset, so the header grows from its present size. Example: a 400px base and
                    // a 60px pull give 430px.
                    if (!zooming) {
                        zooming = true;
                        headerHeight = headerView.getHeight();
                        downY = ev.getY();
                    }
                    ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                    lp.height = headerHeight + (int) ((ev.getY() - downY) * ZOOM_RATE);
                    headerView.setLayoutParams(lp);
                    // The consumed move never reaches the ScrollView and skips the
                    // onStateChanged(false) call below.
                    return true;
                }
                if (scrollViewListener != null) {
                    // Any other move, including ordinary scrolling, reports false.
                    scrollViewListener.onStateChanged(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                    lp.height = headerHeight;
                    headerView.setLayoutParams(lp);
                }
                if (scrollViewListener != null) {
                    // Release and cancel report true whether or not a stretch happened.
                    scrollViewListener.onStateChanged(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifyScroll(int scrollY) {
        if (scrollViewListener != null && headerView != null) {
            // A minimum of 1 avoids dividing by zero before the header is laid out. Example: with
            // a 400px header, scrollY 100 gives 0.25, and scrollY 600 is clamped to 1.
            int height = Math.max(1, headerView.getHeight());
            float ratio = Math.max(0f, Math.min(1f, scrollY / (float) height));
            scrollViewListener.onOffsetChanged(this, ratio, scrollY);
        }
    }

    private class InnerScrollView extends ScrollView {
        InnerScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // t is the new vertical scroll offset, passed on so the ratio follows the content.
            notifyScroll(t);
        }
    }
}
