/*
 * Places adapter-built tags left to right, starts a new row when the next tag no longer fits, and
 * keeps a list of selected positions. A data observer rebuilds every child through reloadData on
 * each adapter change. reloadData keeps only the selections still in range and reapplies them with
 * setSelected. A click goes through onTagClicked, which updates the selection according to the
 * check mode, then calls the click listener and, unless the mode is none, the select listener.
 * onMeasure and onLayout apply the same fitting rule.
 */
package com.cylerio.common.widget.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnTagClickListener;
import unnamed.OnTagSelectListener;

/**
 * 流式标签布局：按适配器生成标签，一行放不下时换行。
 * 选择模式：0 不可选，1 单选，2 多选；选中的标签setSelected(true)。
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    /**
     * Rebuilds all tags when the adapter reports onChanged; onInvalidated is not overridden.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Selected adapter positions; it survives observer rebuilds, but setAdapter clears it.
     */
    private final List<Integer> selectedList = new ArrayList<>();
    private OnTagClickListener tagClickListener;
    private OnTagSelectListener tagSelectListener;
    private boolean clickEnabled = true;
    private boolean singleLine;
    private int columnSpace;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // A new adapter starts with nothing selected, and clearing before reloadData means no
        // child is marked selected.
        selectedList.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    /**
     * 设置适配器并选中position处的标签（position越界时不选中）
     */
    public void setAdapterWithSelection(ListAdapter adapter, int position) {
        setAdapter(adapter);
        // Runs after setAdapter has built the children, so the child at position exists; an
        // out-of-range position leaves the selection empty.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            selectedList.add(position);
            getChildAt(position).setSelected(true);
        }
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * 标签是否可点击
     */
    public void setClick(boolean click) {
        this.clickEnabled = click;
        // Only toggles clickable on the current children; whether tags get click listeners is
        // decided by clickEnabled at the next rebuild.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(click);
        }
    }

    /**
     * 只显示一行，放不下的标签不显示
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    /**
     * @param space 标签间距（dp）
     */
    public void setColumnSpace(float space) {
        // Converts dp to pixels, rounding to the nearest; e.g. 8dp at density 2.75 gives 22 + 0.5
        // = 22.5, truncated to 22.
        this.columnSpace = (int) (space * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
    }

    private void reloadData() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Drops selections at or beyond the new count; e.g. {1, 5} with 3 items leaves {1}.
        selectedList.retainAll(indices(adapter.getCount()));
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, this);
            // Params that are not MarginLayoutParams are replaced with wrap-content defaults,
            // because measure and layout cast each child's params to MarginLayoutParams.
            addView(child, child.getLayoutParams() instanceof MarginLayoutParams
                    ? child.getLayoutParams() : generateDefaultLayoutParams());
            child.setSelected(selectedList.contains(i));
            if (clickEnabled) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClicked(child, position);
                    }
                });
            }
        }
    }

    private static List<Integer> indices(int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i);
        }
        return list;
    }

    private void onTagClicked(View child, int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Clicking the selected tag again clears the selection; otherwise every child is
            // unmarked and only the clicked one is marked, so at most one stays selected.
            boolean select = !selectedList.contains(position);
            selectedList.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            if (select) {
                selectedList.add(position);
                child.setSelected(true);
            }
        } else if (tagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            // Boxing makes remove match by value rather than by index; a hit means the tag was
            // selected, so it is unmarked, and otherwise it is added.
            if (selectedList.remove(Integer.valueOf(position))) {
                child.setSelected(false);
            } else {
                selectedList.add(position);
                child.setSelected(true);
            }
        }
        if (tagClickListener != null) {
            tagClickListener.onTagClick(this, child, position);
        }
        if (tagCheckMode != FLOW_TAG_CHECKED_NONE && tagSelectListener != null) {
            // Listeners get a copy, so keeping or editing it does not touch the layout's own list.
            tagSelectListener.onTagSelect(this, new ArrayList<>(selectedList));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int space = lineWidth == 0 ? 0 : columnSpace;
            // Wraps only when the row already holds a tag, so a tag wider than maxWidth sits alone
            // on its row, and an UNSPECIFIED width never wraps. E.g. with maxWidth 300, space 10
            // and tags of 120, 120 and 80, the first row reaches 250, the 80 starts a second row,
            // and widest is 250.
            if (!unbounded && lineWidth + space + w > maxWidth && lineWidth > 0) {
                if (singleLine) {
                    // Later tags are neither measured nor counted, so the height is that of the
                    // first row.
                    break;
                }
                totalHeight += lineHeight;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
                lines++;
            } else {
                lineWidth += space + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Adds the last, still open row, which the loop never closes.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        // Only an EXACTLY spec is taken as is; AT_MOST and UNSPECIFIED use the widest row plus
        // padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int space = x == getPaddingLeft() ? 0 : columnSpace;
            // Same wrap rule as onMeasure, but checked against the width actually given.
            if (x + space + w > maxRight && x > getPaddingLeft()) {
                if (singleLine) {
                    // Once the first row is full, every remaining tag is hidden, even one narrow
                    // enough to have fitted.
                    full = true;
                }
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
                space = 0;
            }
            if (full) {
                // A zero-size layout at the origin keeps overflow tags out of sight without
                // changing their visibility.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + space + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += space + w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params failing this check are converted through generateLayoutParams(LayoutParams) when
        // a child is added, which keeps the casts in measure and layout valid.
        return p instanceof MarginLayoutParams;
    }
}
