/*
 * Builds one tab per title inside a horizontally scrolling row and keeps it in step with a
 * ViewPager. Titles come from setTabData or else from the pager's adapter. Each tab holds two
 * icons, a title and a hidden dot, reached later through the holder stored in its tag. Page
 * callbacks move currentTab and currentPositionOffset, which onDraw uses to slide the underline
 * between tabs, while the selection styling changes on page select or tab click.
 */
package com.cylerio.common.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.common.widget.tablayout.widget.MsgView;

import unnamed.OnTabSelectListener;

/**
 * 与ViewPager联动的可横向滚动标签栏：选中标签文字高亮并有下划线，每个标签可显示选中/未选中图标和红点
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = 0xFFFF4646;
    private static final int COLOR_UNSELECTED = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private String[] titles;
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next tab, set while the pager
     * scrolls.
     */
    private float currentPositionOffset;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Fill viewport stretches the row to at least this view's width, so the weighted tabs
        // share it equally when they fit.
        setFillViewport(true);
        // Lets onDraw run, which paints the underline.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the old pager so it no longer moves these tabs.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Tabs start from the pager's page at the time it is attached.
            currentTab = viewPager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    /**
     * @param viewPager 联动的ViewPager，可为null
     * @param titles    标签文字，为null时取ViewPager适配器的页标题
     */
    public void setTabData(ViewPager viewPager, String[] titles) {
        this.titles = titles;
        setViewPager(viewPager);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Titles that were given take precedence and set the count even when the pager has a
        // different number of pages.
        int count = titles != null ? titles.length : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            // A null title, from either titles or the adapter, is shown as empty text.
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Reapplies the highlight to the rebuilt tabs; a currentTab beyond the new count
        // highlights none.
        updateTabSelection(currentTab);
    }

    private void addTab(final int position, String title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView selectedIcon = new ImageView(context);
        ImageView unselectedIcon = new ImageView(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Both icons stack above the title, and updateTabSelection shows only one of them.
        content.addView(selectedIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(unselectedIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // the dot sits beside the title's top right, inside the tab
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        MsgView dot = new MsgView(context);
        dot.setVisibility(View.GONE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotParams.gravity = Gravity.TOP;
        dotParams.leftMargin = (int) (2 * density);
        titleRow.addView(dot, dotParams);
        content.addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * density);
        content.setPadding(pad, 0, pad, 0);
        tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The holder in the tag lets holder(i) reach a tab's views by index without searching its
        // children.
        tab.setTag(new TabHolder(selectedIcon, unselectedIcon, titleView, dot));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current tab only reports a reselect; any other tab is selected
                // first and then reported.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        // Zero width with weight 1 splits the row's width evenly between the tabs.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TabHolder holder(int index) {
        View tab = tabsContainer.getChildAt(index);
        // Returns null for an index outside the tabs.
        return tab == null ? null : (TabHolder) tab.getTag();
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TabHolder holder = holder(i);
            boolean selected = i == position;
            holder.title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            holder.title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.unselectedIcon.setVisibility(selected ? View.GONE : View.VISIBLE);
        }
        invalidate();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        currentTab = position;
        currentPositionOffset = 0;
        // The pager is moved only when it is on another page; its onPageSelected then updates the
        // tabs again.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabSelection(position);
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls to centre the tab, clamped at 0; e.g. a tab at left 600 with width 200 in a
            // 400-wide view scrolls to 500.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public void setCurrentTab(String title) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Compares against the shown text exactly; the first match wins, and no match does
            // nothing.
            if (holder(i).title.getText().toString().equals(title)) {
                setCurrentTab(i);
                return;
            }
        }
    }

    public void setTabTitle(String title, int index) {
        TabHolder holder = holder(index);
        if (holder != null) {
            holder.title.setText(title);
        }
    }

    /**
     * @param selected true取选中时显示的图标，false取未选中时显示的图标
     */
    public ImageView getTabIcon(int index, boolean selected) {
        TabHolder holder = holder(index);
        return holder == null ? null : (selected ? holder.selectedIcon : holder.unselectedIcon);
    }

    public void showDot(int index) {
        TabHolder holder = holder(index);
        if (holder != null) {
            // Clears any text before showing the dot.
            holder.dot.setText("");
            holder.dot.setVisibility(View.VISIBLE);
        }
    }

    public void hideDot(int index) {
        TabHolder holder = holder(index);
        if (holder != null) {
            holder.dot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // While swiping, the underline slides toward the next tab; e.g. offset 0.5 between tabs
        // spanning 0-200 and 200-400 gives 100-300, centred at 200.
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float indicatorWidth = 20 * density;
        float center = (left + right) / 2;
        // A bar 20dp wide and 2dp high along the bottom edge.
        canvas.drawRect(center - indicatorWidth / 2, getHeight() - 2 * density, center + indicatorWidth / 2,
                getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page of the swipe as position, so the indicator can slide
        // toward position + 1; the text styling waits for onPageSelected.
        currentTab = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentPositionOffset = 0;
        updateTabSelection(position);
    }

    /**
     * Changes of scroll state need no action.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Views of one tab, built in addTab and stored as its tag.
     */
    private static class TabHolder {
        final ImageView selectedIcon;
        final ImageView unselectedIcon;
        final TextView title;
        final MsgView dot;

        TabHolder(ImageView selectedIcon, ImageView unselectedIcon, TextView title, MsgView dot) {
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.title = title;
            this.dot = dot;
        }
    }
}
