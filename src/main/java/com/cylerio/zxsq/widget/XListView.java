/*
 * A ListView with a header that starts at zero height and grows as the user drags down at the top,
 * plus a clickable footer for loading more. Releasing past 60dp calls autoRefresh, which holds the
 * header open and calls onRefresh until stopRefresh. A footer click, or, with auto load on, an
 * idle stop on the last row, calls startLoadMore. That call is blocked while a refresh or load is
 * running and ends with stopLoadMore. The view is its own scroll listener and forwards events to
 * the client listener, adding a gesture hook and a scroll distance estimate. All option setters
 * route to configure.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉（或滑到底自动）加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 下拉距离与头部高度之比
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Release past this height, converted to pixels, starts a refresh; the header is also held at
     * this height while refreshing.
     */
    private static final int REFRESH_DISTANCE_DP = 60;

    /**
     * 刷新和加载更多回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * These sub-interfaces add nothing; any of them can be passed to setXListViewListener.
     */
    public interface OnListDataListener extends IXListViewListener {
    }

    public interface XListViewListener extends IXListViewListener {
    }

    public interface OnXListViewListener extends IXListViewListener {
    }

    public interface Listener extends IXListViewListener {
    }

    /**
     * 滚动回调；onScrolling在列表因手势滚动时回调
     */
    public abstract static class ScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        /**
         * The call runs down the chain to onViewAttached, so a subclass overriding any link
         * receives it, unless an earlier override skips super.
         */
        public void onScrolling(View view) {
            onXScrolling(view);
        }

        public void onXScrolling(View view) {
            onTouchScroll(view);
        }

        public void onTouchScroll(View view) {
            onViewAttached(view);
        }

        public void onViewAttached(View view) {
        }
    }

    /**
     * These subclasses add no members.
     */
    public abstract static class OnXScrollListener extends ScrollListener {
    }

    public abstract static class XScrollListener extends ScrollListener {
    }

    public abstract static class OnListScrollListener extends ScrollListener {
    }

    /**
     * 列表内容纵向滚动距离的回调
     */
    public interface OnDetectScrollListener {
        /**
         * scrollY is an estimate based on the first visible row's height.
         */
        void onScrolled(int scrollY);
    }

    private final LinearLayout headerView;
    private final TextView headerText;
    private final TextView footerView;
    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private OnDetectScrollListener detectScrollListener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoRefreshEnable;
    private boolean autoLoadMoreEnable;
    /**
     * Limits the automatic refresh to one per instance, even if the flag or the listener is set
     * again.
     */
    private boolean autoRefreshDone;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no reference point yet; it is reset when a gesture ends.
     */
    private float lastY = -1;
    /**
     * The count reported by onScroll, which includes header and footer rows.
     */
    private int totalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerText = createText(context);
        headerView.addView(headerText);
        // The header starts collapsed and is added as a non-selectable row.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
        footerView = createText(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registers this view through super because the override below only stores the client's
        // listener and cannot replace this one.
        super.setOnScrollListener(this);
    }

    private TextView createText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 60 at density 2.75 gives 165.5, then 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is attached only once, and only when load more is enabled.
        if (pullLoadEnable && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
            footerView.setText("点击加载更多");
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView, null, false);
            }
            footerView.setText("点击加载更多");
        } else {
            // Clearing the flag lets a load start again after re-enabling.
            loadingMore = false;
            removeFooterView(footerView);
        }
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
    }

    /**
     * 开启后，设置回调时自动刷新一次
     */
    public void setAutoRefreshEnable(boolean enable) {
        autoRefreshEnable = enable;
        // Fires now if a listener is already set; otherwise setXListViewListener triggers it
        // later.
        scheduleAutoRefresh();
    }

    /**
     * @param pullRefresh  下拉刷新
     * @param pullLoad     上拉加载更多
     * @param autoRefresh  设置回调后自动刷新一次
     * @param autoLoadMore 滑到底部自动加载更多
     */
    public void configure(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        setPullRefreshEnable(pullRefresh);
        setPullLoadEnable(pullLoad);
        setAutoLoadMoreEnable(autoLoadMore);
        // Auto refresh is set last so the other options are in place before a refresh is
        // scheduled.
        setAutoRefreshEnable(autoRefresh);
    }

    public void setListOptions(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setLoadOptions(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setOptions(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setAllEnabled(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setPullMode(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setPullOptions(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setRefreshConfig(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setRefreshOptions(boolean pullRefresh, boolean pullLoad, boolean autoRefresh, boolean autoLoadMore) {
        configure(pullRefresh, pullLoad, autoRefresh, autoLoadMore);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
        scheduleAutoRefresh();
    }

    private void scheduleAutoRefresh() {
        if (autoRefreshEnable && listener != null && !autoRefreshDone) {
            autoRefreshDone = true;
            // Posting delays the refresh until the current call, and any setup after it in the
            // same pass, has finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            });
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        this.detectScrollListener = listener;
    }

    /**
     * 显示刷新状态并回调onRefresh
     */
    public void autoRefresh() {
        // The refreshing state is set even without a listener and lasts until stopRefresh.
        showRefreshing();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void showRefreshing() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(dp(REFRESH_DISTANCE_DP));
    }

    public void hideRefreshing() {
        stopRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("点击加载更多");
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        // Does nothing when loading is off, a load is already running, or a refresh is in
        // progress.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setVisibility(lp.height > 0 ? VISIBLE : GONE); // a list measures a 0-high header at its text's height
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that arrives before any down this view saw sets the reference point first, so the
        // first delta is zero.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (scrollListener instanceof ScrollListener) {
                    ((ScrollListener) scrollListener).onScrolling(this);
                }
                // The header follows the finger only at the top and while not refreshing. Once
                // partly open, it tracks upward moves too, until it reaches zero.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    // A 90-pixel move down adds 50 pixels of header.
                    int height = (int) (headerView.getLayoutParams().height + deltaY / OFFSET_RADIO);
                    setHeaderHeight(height);
                    headerText.setText(height > dp(REFRESH_DISTANCE_DP) ? "松开刷新" : "下拉刷新");
                    // Pinning the first row and returning early keeps the list from scrolling
                    // while the header changes size.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and other actions end the pull. At density 3 the threshold is 180: a
                // 200-pixel header refreshes and a 150-pixel one collapses.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height > dp(REFRESH_DISTANCE_DP)) {
                        autoRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // The last row index counts the footer row when it is attached.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMoreEnable && getLastVisiblePosition() == totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (detectScrollListener != null && getChildCount() > 0) {
            View first = getChildAt(0);
            // All rows are treated as the first visible row's height. Rows 100 high, first visible
            // 3 and top -40 give 340.
            detectScrollListener.onScrolled(-first.getTop() + firstVisibleItem * first.getHeight());
        }
    }
}
