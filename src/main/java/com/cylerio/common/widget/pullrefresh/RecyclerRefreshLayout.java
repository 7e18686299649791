/*
 * Wraps one content view and a header laid out directly above it, and moves both down by offset.
 * Touches are intercepted once the content is at its top and the finger moves down past touch
 * slop. The pull then grows offset at half the finger's travel and reports progress to a
 * RefreshHeader. Releasing past the header height calls setRefreshing(true) and the listener;
 * otherwise the view animates back to 0. setRefreshing(false) also animates back, and the header
 * gets onNormal when that collapse ends.
 */
package com.cylerio.common.widget.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.RefreshHeader;

/**
 * 下拉刷新布局：包住一个内容视图，内容到顶后继续下拉露出刷新头部，超过头部高度松手即刷新。
 * 头部实现RefreshHeader时会收到各状态回调。
 */
public class RecyclerRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Content moves half as far as the finger: a 40px drag moves it 20px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    /**
     * Found lazily as the first child that isn't the header, then cached and never looked up
     * again.
     */
    private View target;
    private View refreshView;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean canRefresh = true;
    private boolean dragging;
    private float downY;
    private float lastY;
    /**
     * Downward shift of content and header in pixels; setOffset keeps it at 0 or more.
     */
    private int offset;
    /**
     * Last ready state sent to the header, so onReleaseToRefresh and onNormal fire only when the
     * pull crosses the header height.
     */
    private boolean releaseReady;
    private ValueAnimator animator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置刷新头部
     */
    public void setRefreshView(View view, ViewGroup.LayoutParams params) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, params);
        if (view instanceof RefreshHeader) {
            ((RefreshHeader) view).onNormal();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 显示或结束刷新状态（只改变显示，不回调onRefresh）
     */
    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same state are ignored, so callbacks and animations are not
        // repeated.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            if (refreshView instanceof RefreshHeader) {
                ((RefreshHeader) refreshView).onRefreshing();
            }
            animateOffsetTo(headerHeight());
        } else {
            if (refreshView instanceof RefreshHeader) {
                ((RefreshHeader) refreshView).onRefreshComplete();
            }
            animateOffsetTo(0);
        }
    }

    private int headerHeight() {
        // Kept at least 1 so the division by headerHeight in onPull never divides by zero.
        return refreshView == null ? 0 : Math.max(refreshView.getMeasuredHeight(), 1);
    }

    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default sizing takes the parent's offered size for AT_MOST and EXACTLY specs; the
        // content is then made to fill that size less padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = target();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (refreshView != null) {
            LayoutParams lp = refreshView.getLayoutParams();
            // A positive fixed height is used exactly; wrap_content or match_parent let the header
            // take its own height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            refreshView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = target();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(),
                    top + offset + content.getMeasuredHeight());
        }
        if (refreshView != null) {
            // The header's bottom touches the content's top; e.g. a 150px header with offset 90
            // has its top 60px above the padded top.
            int headerTop = top + offset - refreshView.getMeasuredHeight();
            refreshView.layout(left, headerTop, left + refreshView.getMeasuredWidth(),
                    headerTop + refreshView.getMeasuredHeight());
        }
    }

    private void setOffset(int value) {
        // Offsets are applied in onLayout, so each change requests a layout; pushing back up stops
        // at 0.
        offset = Math.max(0, value);
        requestLayout();
    }

    private void animateOffsetTo(int to) {
        if (animator != null) {
            // Cancelling first stops two animators from both driving offset.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (to == 0 && refreshView instanceof RefreshHeader) {
            final RefreshHeader header = (RefreshHeader) refreshView;
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A collapse cut short by a newer animation, such as a fresh refresh, must not
                    // reset the header.
                    if (!cancelled) {
                        header.onNormal();
                    }
                }
            });
        }
        animator.start();
    }

    private boolean canDrag() {
        View content = target();
        // canScrollVertically(-1) being false means the content is already at its top, so the pull
        // cannot be a scroll.
        return canRefresh && isEnabled() && !refreshing && refreshView != null && content != null
                && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY restarts here so the pull grows from this point instead of jumping by the
                // slop already covered.
                if (canDrag() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A down event reaching here was not used by any child; returning canDrag decides
                // whether the rest of the gesture comes here.
                return canDrag();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!canDrag() || ev.getY() - downY <= touchSlop) {
                        return false;
                    }
                    dragging = true;
                }
                // The cast truncates each step: a 3px move adds 1px, not 1.5.
                setOffset(offset + (int) ((ev.getY() - lastY) * DRAG_RATE));
                lastY = ev.getY();
                if (refreshView instanceof RefreshHeader) {
                    RefreshHeader header = (RefreshHeader) refreshView;
                    // The fraction can pass 1; e.g. offset 90 over a 150px header gives 0.6.
                    header.onPull(offset, offset / (float) headerHeight());
                    boolean ready = offset >= headerHeight();
                    if (ready != releaseReady) {
                        releaseReady = ready;
                        if (ready) {
                            header.onReleaseToRefresh();
                        } else {
                            header.onNormal();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    releaseReady = false;
                    // Only an UP at or past the full header height refreshes, and a CANCEL always
                    // collapses. setRefreshing starts the animation to header height, then the
                    // listener is called.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight()) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
