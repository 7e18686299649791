/*
 * Fills a LinearLayout with one child per adapter item, built in setupChildren without reusing any
 * view. Both adapter notifications and a new click listener rebuild every child, since listeners
 * are attached only while building.
 */
package com.cylerio.common.widget.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用适配器填充子视图的LinearLayout（不滚动，全部条目一次创建）
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rebuilds so the new listener reaches existing items; setting null leaves the items with
        // no click handling.
        setupChildren();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    private void setupChildren() {
        // Removes every old child first, so any other view added to this layout is dropped as
        // well.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i, null, this);
            final int position = i;
            // Items the adapter reports as disabled get no click listener.
            if (onItemClickListener != null && adapter.isEnabled(i)) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter field at click time, so the id comes from whichever
                        // adapter is set then.
                        onItemClickListener.onItemClick(LinearListView.this, child, position,
                                adapter.getItemId(position));
                    }
                });
            }
            // addViewInLayout with preventRequestLayout true skips a layout request per child, and
            // the single requestLayout after the loop covers them all. A child without params gets
            // LinearLayout's defaults.
            addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams()
                    : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }
}
