/*
 * Keeps the state that wheel pickers share: the adapter, the current index, the visible count,
 * cyclic mode and the rows around the current item. rebuildItems fills itemsLayout with one view
 * per index of getItemsRange, taking the views from the adapter through the recycler, and
 * subclasses measure and draw that layout. Adapter changes reach invalidateItems through
 * dataObserver. setCurrentItem notifies change listeners, while invalidateItems only clamps the
 * index silently.
 */
package com.cylerio.zxsq.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemsRange;
import unnamed.WheelChangedListener;
import unnamed.WheelScrollListener;
import unnamed.WheelViewAdapter;
import unnamed.WheelViewRecycler;

/**
 * 滚轮基类：当前项、可见项数、是否循环、适配器和监听。
 * 可见的条目放在一个不挂到窗口上的LinearLayout里，由子类测量、绘制和滚动。
 */
public abstract class AbstractWheel extends View {
    protected WheelViewAdapter viewAdapter;
    protected int currentItem;
    protected int visibleItems = 5;
    protected boolean cyclic;
    protected LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout. It can be negative or past the end, where the
     * rows are empty views.
     */
    protected int firstItemIdx;
    /**
     * 拖动中当前项相对正中位置的偏移（像素）
     */
    protected int scrollingOffset;
    private final WheelViewRecycler recycler = new WheelViewRecycler(this);
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * onChanged keeps the recycled views, and onInvalidated drops them and resets the offset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems(false);
        }

        @Override
        public void onInvalidated() {
            invalidateItems(true);
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered first so that its changes stop reaching this wheel. The
        // caches are cleared because they hold its views.
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        invalidateItems(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap: with 10
        // items, -1 becomes 9 and 12 becomes 2.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear of real changes only; setting the same index does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateItems(false);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on the visible count, so a redraw alone is not enough.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyScrollingStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * 数据变化后重建条目；clear为true时丢弃缓存的视图
     */
    protected void invalidateItems(boolean clear) {
        if (clear) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItemIdx, new ItemsRange(0, 0));
        }
        // Clamps the index to the new count without telling listeners: with 3 items, 5 becomes 2,
        // and with none it becomes 0.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 可见范围（含上下各一个缓冲项）
     */
    protected ItemsRange getItemsRange() {
        // With 5 visible items, half is 3, so the range starts at currentItem - 3 and covers 7
        // rows.
        int half = visibleItems / 2 + 1;
        return new ItemsRange(currentItem - half, half * 2 + 1);
    }

    /**
     * 按当前项重建itemsLayout中的条目，返回是否有变化
     */
    protected boolean rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        ItemsRange range = getItemsRange();
        // A redraw after a mere offset change keeps the same rows and rebuilds nothing.
        if (itemsLayout.getChildCount() > 0 && firstItemIdx == range.getFirst()
                && itemsLayout.getChildCount() == range.getCount()) {
            return false;
        }
        // Old rows go back to the recycler before removal, so createItemView can reuse them.
        recycler.recycleItems(itemsLayout, firstItemIdx, new ItemsRange(0, 0));
        itemsLayout.removeAllViews();
        firstItemIdx = range.getFirst();
        for (int i = range.getFirst(); i <= range.getLast(); i++) {
            itemsLayout.addView(createItemView(i));
        }
        return true;
    }

    private View createItemView(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        View view = null;
        // An index maps to real data at any value when cyclic, and otherwise only from 0 to count
        // - 1.
        if (count > 0 && (cyclic || (index >= 0 && index < count))) {
            int real = ((index % count) + count) % count;
            view = viewAdapter.getItem(real, recycler.getRecycledView(), itemsLayout);
        } else if (viewAdapter != null) {
            view = viewAdapter.getView(recycler.getEmptyView(), itemsLayout);
        }
        // A bare View fills in when the adapter gives none, so each index in the range owns one
        // child, as the drawing offset math expects.
        if (view == null) {
            view = new View(getContext());
        }
        return view;
    }
}
