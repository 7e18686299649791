/*
 * A horizontal pager that holds only three children, the previous, current and next adapter
 * positions, and moves them by a pixel dragOffset in layout instead of scrolling. Drags change
 * dragOffset directly. On release, a quarter-width threshold picks the target page, and snapTo
 * animates the offset with a Scroller. It then commits currentPosition and rebuilds the children
 * through resetViews, which sets the offset back to zero. While auto flow is on, a main-thread
 * runnable advances one page every timeSpan, paused while a finger is down. The indicator receives
 * the selected page and scroll progress reduced modulo the valid count.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import unnamed.ViewFlowScrollListener;

/**
 * 横向翻页的轮播视图：左右滑动翻页，可定时自动翻页，配合指示器显示当前页。
 * 适配器数量可以远大于实际图片数（循环轮播），validCount为实际数量。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * 翻页回调
     */
    public interface OnPageSelectedListener {
        void onPageSelected(View view, int position);
    }

    private static final int SNAP_DURATION = 400;

    /**
     * Used only as an offset interpolator for snap animations; the view itself is never scrolled.
     */
    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private Adapter adapter;
    /**
     * Any adapter data change rebuilds the three children around the current position.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }
    };
    private ViewFlowScrollListener indicator;
    private ViewGroup viewGroup;
    /**
     * The adapter index shown in the middle child.
     */
    private int currentPosition;
    /**
     * When positive, it replaces the adapter count for the indicator and for realIndex, so a long
     * repeating adapter maps back to its distinct pages.
     */
    private int validCount;
    private long timeSpan = 3000;
    private boolean noScroll;
    private boolean autoFlow;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * The pixel shift applied to all children in onLayout; negative moves content left toward the
     * next page.
     */
    private int dragOffset;

    private final Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            // Auto flow stops advancing at the last adapter position, but the runnable keeps
            // reposting itself while autoFlow is set.
            if (autoFlow && adapter != null && currentPosition + 1 < adapter.getCount()) {
                snapTo(currentPosition + 1);
            }
            if (autoFlow) {
                handler.postDelayed(this, timeSpan);
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching the observer from the old adapter keeps its changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetViews();
    }

    @Override
    public View getSelectedView() {
        // When the adapter has items, resetViews adds exactly three children, so index 1 is the
        // current page.
        return getChildAt(1);
    }

    /**
     * 设置当前位置（适配器中的位置）
     */
    @Override
    public void setSelection(int position) {
        // Negative positions become 0; resetViews clamps the upper end.
        currentPosition = Math.max(0, position);
        resetViews();
    }

    public void setFlowIndicator(ViewFlowScrollListener indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
    }

    /**
     * 横向滑动时让外层滚动视图不拦截触摸
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * 指示器显示的页数
     */
    public int getViewsCount() {
        // Example: validCount 5 with an adapter count of 1000 gives the indicator 5 pages.
        return validCount > 0 ? validCount : (adapter == null ? 0 : adapter.getCount());
    }

    public int getChildWidth() {
        return getWidth();
    }

    public void startAutoFlow() {
        // Stopping first keeps repeated calls from queuing a second runnable.
        stopAutoFlow();
        autoFlow = true;
        handler.postDelayed(flowRunnable, timeSpan);
    }

    public void stopAutoFlow() {
        autoFlow = false;
        handler.removeCallbacks(flowRunnable);
    }

    public void startAutoFlowTimer() {
        startAutoFlow();
    }

    public void stopAutoFlowTimer() {
        stopAutoFlow();
    }

    private int realIndex(int position) {
        int count = getViewsCount();
        // Example: 5 valid pages and position 12 give index 2.
        return count == 0 ? 0 : position % count;
    }

    /**
     * 子视图依次为前一页、当前页、后一页
     */
    private void resetViews() {
        // Children are rebuilt from scratch with no convertView. Positions before 0 or past the
        // last item get empty placeholder views, so the current page stays at index 1.
        removeAllViewsInLayout();
        if (adapter != null && adapter.getCount() > 0) {
            currentPosition = Math.min(currentPosition, adapter.getCount() - 1);
            for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
                View child = position >= 0 && position < adapter.getCount()
                        ? adapter.getView(position, null, this) : new View(getContext());
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            if (indicator != null) {
                indicator.onPageSelected(getChildAt(1), realIndex(currentPosition));
            }
        }
        // The new middle child sits at zero offset, so any snap offset is dropped here.
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeightSpec = heightMeasureSpec;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is measured exactly at this view's width and gets the incoming height
            // spec unchanged.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // A fixed parent height wins; otherwise the tallest child sets the height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i is placed at (i - 1) * width + offset. With width 1080 and offset -300, the
            // children start at -1380, -300 and 780.
            int left = (i - 1) * width + dragOffset;
            child.layout(left, 0, left + width, child.getMeasuredHeight());
        }
    }

    private void setDragOffset(int offset) {
        // The indicator's scroll value is realIndex * width - dragOffset. For page 2, width 1080
        // and offset -300, that is 2460, partway to page 3.
        int oldScroll = realIndex(currentPosition) * getWidth() - dragOffset;
        dragOffset = offset;
        requestLayout();
        if (indicator != null) {
            indicator.onFlowScrolled(realIndex(currentPosition) * getWidth() - dragOffset, 0, oldScroll, 0);
        }
    }

    /**
     * 平滑翻到指定位置
     */
    private void snapTo(int position) {
        // A target past either end, or no adapter, falls back to the current position, so the
        // animation springs back to zero offset.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            position = currentPosition;
        }
        // Moving to the next page needs an offset of minus one width, e.g. -1080.
        int target = (currentPosition - position) * getWidth();
        final int targetPosition = position;
        // The animation starts from the present offset, so a partly finished drag continues
        // without a jump.
        scroller.startScroll(dragOffset, 0, target - dragOffset, 0, SNAP_DURATION);
        // Runs once per frame until the scroller finishes, then commits the position. resetViews
        // places the new middle child where the neighbour had just arrived.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    setDragOffset(scroller.getCurrX());
                    postOnAnimation(this);
                } else {
                    currentPosition = targetPosition;
                    resetViews();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, nothing is intercepted and children get every event.
        if (noScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested. Claiming the drag also stops the outer view
                // group from intercepting.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (viewGroup != null) {
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with no items means this view gets no further events in the gesture.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // The timer is paused during touch and reposted on release.
                if (autoFlow) {
                    handler.removeCallbacks(flowRunnable);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without paging, but an up with no drag still clicks.
                if (noScroll) {
                    return true;
                }
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (viewGroup != null) {
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Each move adds the change since the previous event, not since the down.
                    setDragOffset(dragOffset + (int) (ev.getX() - lastX));
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                if (dragging) {
                    // Width 1080 gives a 270-pixel threshold: dragging further left goes next,
                    // further right goes previous, and anything less snaps back.
                    if (dragOffset < -getWidth() / 4) {
                        snapTo(currentPosition + 1);
                    } else if (dragOffset > getWidth() / 4) {
                        snapTo(currentPosition - 1);
                    } else {
                        snapTo(currentPosition);
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    performItemClick(getChildAt(1), currentPosition, adapter.getItemId(currentPosition));
                }
                dragging = false;
                if (autoFlow) {
                    handler.removeCallbacks(flowRunnable);
                    // A full timeSpan delay is restarted from the moment of release.
                    handler.postDelayed(flowRunnable, timeSpan);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued auto-flow step once the view leaves the window.
        handler.removeCallbacks(flowRunnable);
    }
}
