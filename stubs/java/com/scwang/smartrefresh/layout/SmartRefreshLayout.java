// Stand-in for SmartRefreshLayout 1.0.x (not served): a ViewGroup around one content view; pulling down past the header calls the refresh listener, pulling up (or reaching the end) calls the load-more listener; finish* reset the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean headerTranslatesContent = true;
    private boolean footerTranslatesContent = true;
    private boolean noMoreData;
    private int headerInset;
    /** > 0: header pulled down by this many px; < 0: footer pulled up. */
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadMore && content != null && canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Indicator(context, true);
        footer = new Indicator(context, false);
        addView(header.getView());
        addView(footer.getView());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && !(child instanceof Indicator) && header instanceof Indicator) {
                removeView(header.getView());
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && !(child instanceof Indicator) && footer instanceof Indicator) {
                removeView(footer.getView());
                footer = (RefreshFooter) child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Load more as soon as the content is scrolled to its end. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslatesContent = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        footerTranslatesContent = enabled;
        requestLayout();
        return this;
    }

    /** The header's start inset in px (the header is laid out that far below the top). */
    public SmartRefreshLayout setHeaderInsetStartPx(int insetPx) {
        headerInset = insetPx;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        updateIndicators();
        return this;
    }

    /** The older name of setNoMoreData. */
    public SmartRefreshLayout setLoadmoreFinished(boolean noMore) {
        return setNoMoreData(noMore);
    }

    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    if (multiListener != null) {
                        multiListener.onHeaderFinish(header, success);
                    }
                    reset();
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMore) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    if (multiListener != null) {
                        multiListener.onFooterFinish(footer, success);
                    }
                    reset();
                }
                if (noMore) {
                    setNoMoreData(true);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Ends a refresh or load in progress without a finish callback. */
    public SmartRefreshLayout closeHeaderOrFooter() {
        reset();
        return this;
    }

    /** Opens the header and refreshes as if pulled. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        updateIndicators();
        if (multiListener != null) {
            multiListener.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        int height = header.getView().getMeasuredHeight();
        setOffset(height);
        setState(RefreshState.Refreshing);
        if (multiListener != null) {
            multiListener.onHeaderReleased(header, height, height);
            multiListener.onHeaderStartAnimator(header, height, height);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiListener != null && multiListener != refreshListener) {
            multiListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData
                || (loadMoreListener == null && multiListener == null)) {
            return;
        }
        int height = footer.getView().getMeasuredHeight();
        setOffset(-height);
        setState(RefreshState.Loading);
        if (multiListener != null) {
            multiListener.onFooterReleased(footer, height, height);
            multiListener.onFooterStartAnimator(footer, height, height);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiListener != null && multiListener != loadMoreListener) {
            multiListener.onLoadMore(this);
        }
    }

    /**
     * The multi-purpose listener gets a single releasing call here, already at zero, while the
     * library reports a series of falling values as the header or footer slides closed.
     */
    private void reset() {
        boolean wasHeader = offset > 0;
        boolean wasFooter = offset < 0;
        setOffset(0);
        setState(RefreshState.None);
        if (multiListener != null) {
            int headerHeight = header.getView().getMeasuredHeight();
            int footerHeight = footer.getView().getMeasuredHeight();
            if (wasHeader) {
                multiListener.onHeaderReleasing(header, 0f, 0, headerHeight, headerHeight);
            } else if (wasFooter) {
                multiListener.onFooterReleasing(footer, 0f, 0, footerHeight, footerHeight);
            }
        }
    }

    /**
     * The new offset takes effect in one layout pass, so header, footer and content jump into
     * place, unlike the library, which animates them there when a pull is released, a refresh
     * starts or a finish closes them.
     */
    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private void updateIndicators() {
        if (header instanceof Indicator) {
            ((Indicator) header).show(state, noMoreData);
        }
        if (footer instanceof Indicator) {
            ((Indicator) footer).show(state, noMoreData);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // as the library's CoordinatorLayout check: a pull down opens a collapsed AppBarLayout before it refreshes
        if (direction < 0 && view instanceof AppBarLayout && view.getTop() < 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && state == RefreshState.None && Math.abs(dy) > touchSlop && content != null) {
                    if (dy > 0 && enableRefresh && !canScroll(content, -1)) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadMore && !noMoreData && !canScroll(content, 1)) {
                        dragging = true;
                    }
                    if (dragging) {
                        downY = ev.getY() - (dy > 0 ? 1 : -1);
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag((int) ((ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Nothing here limits how far the header or footer can be pulled, whereas the library stops a
     * pull at a set multiple of the header or footer height.
     */
    private void drag(int pulled) {
        int headerHeight = header.getView().getMeasuredHeight();
        int footerHeight = footer.getView().getMeasuredHeight();
        if (state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
            if (pulled > 0 && state != RefreshState.PullUpToLoad) {
                setOffset(pulled);
                setState(pulled >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (multiListener != null) {
                    multiListener.onHeaderPulling(header, headerHeight > 0 ? pulled / (float) headerHeight : 1f, pulled, headerHeight, headerHeight);
                }
                return;
            }
        }
        if (state == RefreshState.None || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
            if (pulled < 0) {
                setOffset(pulled);
                setState(-pulled >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                if (multiListener != null) {
                    multiListener.onFooterPulling(footer, footerHeight > 0 ? -pulled / (float) footerHeight : 1f, -pulled, footerHeight, footerHeight);
                }
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            state = RefreshState.None;
            startLoadMore();
        } else {
            reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int vPad = getPaddingTop() + getPaddingBottom();
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (content != null) {
                content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - vPad), MeasureSpec.EXACTLY));
            }
        } else {
            int contentHeight = 0;
            if (content != null) {
                measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                contentHeight = content.getMeasuredHeight();
            }
            height = resolveSize(contentHeight + vPad, heightMeasureSpec);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content) {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == content) {
                int shift = offset > 0 ? (headerTranslatesContent ? offset : 0) : (footerTranslatesContent ? offset : 0);
                child.layout(left, top + shift, left + w, top + shift + h);
            } else if (header != null && child == header.getView()) {
                int y = top + headerInset + Math.max(0, offset) - h;
                child.layout(left, y, left + w, y + h);
            } else if (footer != null && child == footer.getView()) {
                int y = bottom + Math.min(0, offset);
                child.layout(left, y, left + w, y + h);
            }
        }
    }

    /** The header and footer shown when the layout declares none. */
    private static final class Indicator extends TextView implements RefreshHeader, RefreshFooter {
        private final boolean isHeader;

        Indicator(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            show(RefreshState.None, false);
        }

        @Override
        public View getView() {
            return this;
        }

        void show(RefreshState state, boolean noMoreData) {
            if (isHeader) {
                setText(state == RefreshState.Refreshing ? "正在刷新..."
                        : state == RefreshState.ReleaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
            } else {
                setText(noMoreData ? "没有更多数据了" : state == RefreshState.Loading ? "正在加载..."
                        : state == RefreshState.ReleaseToLoad ? "释放立即加载" : "上拉加载更多");
            }
        }
    }
}
