/*
 * Wraps a ListView created in code. After inflation, the first XML child is moved into the list as
 * a header, and the list is placed beneath any remaining children. Touch events are inspected
 * before the list sees them: a downward drag while the list is at its top stretches the header
 * instead of scrolling, and lifting the finger restores the height captured when the stretch
 * began. Scroll callbacks from the list are forwarded to the optional ListScrollListener.
 */
package com.cylerio.zxsq.widget.ScrollZoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.ListScrollListener;

/**
 * 头部可下拉放大的ListView。布局中的第一个子视图作为列表头部（也是放大的视图），
 * 滚动事件转给ListScrollListener。
 */
public class PullToZoomListViewEx extends FrameLayout implements AbsListView.OnScrollListener {
    /**
     * The header grows by half of the finger's travel.
     */
    private static final float ZOOM_RATE = 0.5f;

    private final ListView listView;
    private View headerView;
    /**
     * Height restored on release. It is captured from the header at the start of each stretch, so
     * a value set through setHeaderLayoutParams is replaced once a stretch begins.
     */
    private int headerHeight;
    private boolean moveZoom = true;
    private boolean zooming;
    private float downY;
    private ListScrollListener scrollListener;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // The container itself is the list's scroll listener and passes scroll events on.
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headerView = getChildAt(0);
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            // The header must leave this layout before the list can take it, because a view has
            // only one parent. Its XML height is kept and its width forced to MATCH_PARENT;
            // without params it wraps content.
            removeView(headerView);
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            listView.addHeaderView(headerView);
        }
        // Index 0 puts the list beneath any other XML children, which FrameLayout then draws on
        // top.
        addView(listView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 内部的ListView
     */
    public View getMyRootView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        if (headerView != null) {
            headerView.setLayoutParams(params);
            headerHeight = params.height;
        }
    }

    /**
     * 是否允许下拉放大头部
     */
    public void setMoveZoom(boolean moveZoom) {
        this.moveZoom = moveZoom;
    }

    public void setScrollScrollChangListener(ListScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            // Reports true only when the list has come to rest.
            scrollListener.onStateChanged(scrollState == SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The list counts as at its top when the first row is showing and is not scrolled
                // above the list's top edge.
                boolean atTop = listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0
                        && listView.getChildAt(0).getTop() >= 0;
                if (moveZoom && headerView != null && atTop && ev.getY() > downY) {
                    // On the first qualifying move, the current height becomes the base and downY
                    // is reset, so the stretch starts from zero instead of jumping. Example: a
                    // 300px base and a finger 200px below that reset point give 300 + 100 = 400px.
                    if (!zooming) {
                        zooming = true;
                        headerHeight = headerView.getHeight();
                        downY = ev.getY();
                    }
                    ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                    lp.height = headerHeight + (int) ((ev.getY() - downY) * ZOOM_RATE);
                    headerView.setLayoutParams(lp);
                    // Consuming the move keeps the list from scrolling while the header stretches.
                    // If the finger rises back above downY, this branch is skipped and the header
                    // keeps its last height until the gesture ends.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel snaps the header back to the base height, and the event still
                // goes on to the list.
                if (zooming) {
                    zooming = false;
                    ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                    lp.height = headerHeight;
                    headerView.setLayoutParams(lp);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
