/*
 * Shows a two-pane view: a column of category tabs next to a sticky-header list of items, kept in
 * sync in both directions. onViewCreated fills three collections (categories, the first list
 * position of each category, and the flat item list), selects the first category and builds the
 * tabs. Tapping a tab jumps the list to that category's first row. Scrolling changes the sticky
 * header, whose id is compared with each category name's hash to move the highlight. Tapping any
 * row opens PackageItemDetailActivity.
 */
package com.cylerio.zxsq.rebuild.solution.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.budget.bean.ConstructionItem;
import com.cylerio.zxsq.rebuild.budget.bean.PackCategory;
import com.cylerio.zxsq.rebuild.solution.PackageItemDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.BaseItemClickListener;
import unnamed.ConstructionListAdapter;
import unnamed.DisplayUtils;

public class DetailsConstructionFragment extends BaseFragment
        implements StickyListHeadersListView.OnStickyHeaderChangedListener {

    private StickyListHeadersListView listView;
    private List<PackCategory> categories = new ArrayList<>();
    /**
     * Entry i is the list position of the first item of categories.get(i). It is filled in the
     * same loop as categories, so both lists have the same length and order.
     */
    private List<Integer> categoryPositions = new ArrayList<>();
    private ConstructionListAdapter adapter;
    private List<ConstructionItem> items = new ArrayList<>();
    private LinearLayout contentLayout;
    private ScrollView categoryScrollView;
    private LinearLayout categoryLayout;

    public static DetailsConstructionFragment newInstance() {
        Bundle bundle = new Bundle();
        DetailsConstructionFragment fragment = new DetailsConstructionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_details_construction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (StickyListHeadersListView)
                view.findViewById(R.id.seller_info_food_listview);
        contentLayout = (LinearLayout) view.findViewById(R.id.seller_info_layout);
        categoryScrollView = (ScrollView)
                view.findViewById(R.id.seller_info_category_view);
        categoryLayout = (LinearLayout)
                view.findViewById(R.id.seller_info_category_layout);
        listView.setOnStickyHeaderChangedListener(this);
        // 测试数据
        categories.clear();
        categoryPositions.clear();
        items.clear();
        for (int i = 0; i < 3; i++) {
            categories.add(new PackCategory(i, "类别" + i));
            // Each category gets 1 to 3 plain items (Math.random()*3+1, truncated), followed by
            // one item built with the extra "1" argument. For example, 2 items in category 0 and 3
            // in category 1 give positions [0, 3, 7, ...].
            categoryPositions.add(items.size());
            int randomItemNum = (int) (Math.random() * 3 + 1);
            for (int j = 0; j < randomItemNum; j++) {
                items.add(new ConstructionItem("类别" + i));
            }
            items.add(new ConstructionItem("类别" + i, "1"));
        }

        // Only the first category starts selected, so buildCategoryViews draws it highlighted
        // before any scroll or tap.
        if (categories != null && categories.size() > 0) {
            categories.get(0).setSelected(true);
        }
        buildCategoryViews();

        listView.setOnItemClickListener(new BaseItemClickListener(className, "itemClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                // Every row opens the same detail screen. Neither the position nor the id is
                // passed along.
                startActivity(new Intent(getActivity(), PackageItemDetailActivity.class));
            }
        });
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId) {
        // The header id is passed on unchanged. A tab is highlighted only if this id equals the
        // hash of its category name.
        selectCategory(headerId);
    }

    private void buildCategoryViews() {

        contentLayout.setVisibility(View.VISIBLE);
        // The adapter is created once and keeps the same items list, so a recreated view reuses it
        // with the refilled items.
        if (adapter == null) {
            adapter = new ConstructionListAdapter(items);
        }
        listView.setAdapter(adapter);
        // Old tabs are removed first, so child i always matches categories.get(i). selectCategory
        // depends on that pairing.
        categoryLayout.removeAllViews();
        int width = DisplayUtils.dipToPx(getActivity(), 100);
        int height = DisplayUtils.dipToPx(getActivity(), 60);
        for (PackCategory category : categories) {
            View v = LayoutInflater.from(getActivity()).inflate(
                    R.layout.seller_info_food_category_item, null);
            v.setTag(category);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PackCategory category = (PackCategory) v.getTag();
                    if (category != null) {
                        // The tapped category's index in categories gives its first row.
                        // selectCategory then receives the name's hash, so taps follow the same
                        // matching rule as header changes.
                        int position = categoryPositions.get(categories.indexOf(category));
                        listView.setSelection(position);
                        selectCategory(category.getCateName().hashCode());
                    }
                }
            });
            View leftView = v
                    .findViewById(R.id.seller_info_food_category_left);
            View rightView = v
                    .findViewById(R.id.seller_info_food_category_right);
            TextView name = (TextView) v
                    .findViewById(R.id.seller_info_food_category_name);
            FrameLayout categoryLayout = (FrameLayout) v.findViewById(R.id.category_layout);
            // A selected tab shows the left marker, a white background and color_ff4646 text. An
            // unselected tab shows the right marker, a color_ebebeb background and color_666666
            // text.
            leftView.setVisibility(category.isSelected() ? View.VISIBLE
                    : View.INVISIBLE);
            rightView
                    .setVisibility(category.isSelected() ? View.INVISIBLE
                            : View.VISIBLE);
            categoryLayout.setBackgroundColor(category.isSelected() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_ebebeb));
            name.setTextColor(getResources().getColor(
                    category.isSelected() ? R.color.color_ff4646
                            : R.color.color_666666));
            name.setText(category.getCateName());

            // Every tab is 100 by 60 dp; both sizes are converted to pixels once, before the loop.
            this.categoryLayout.addView(v, new LinearLayout.LayoutParams(width,
                    height));
        }
    }

    private void selectCategory(long id) {
        // Walks the tabs by index, pairing each child view with categories.get(i). Tabs whose name
        // hash differs from id are reset to unselected.
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            View childView = categoryLayout.getChildAt(i);
            View leftView = childView
                    .findViewById(R.id.seller_info_food_category_left);
            TextView name = (TextView) childView
                    .findViewById(R.id.seller_info_food_category_name);
            View rightView = childView.findViewById(R.id.seller_info_food_category_right);
            FrameLayout categoryLayout = (FrameLayout) childView.findViewById(R.id.category_layout);
            PackCategory category = categories.get(i);
            // 选择的类别,右侧条隐藏
            if (category.getCateName().hashCode() == id) {
                // The matching tab is scrolled to the top of the category column, so it stays in
                // view as the list moves.
                categoryScrollView.scrollTo(0, childView.getTop());
                category.setSelected(true);
                name.setTextColor(getResources().getColor(R.color.color_ff4646));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // 未选择的类别,右边条显示
            else {
                name.setTextColor(getResources().getColor(R.color.color_666666));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.color_ebebeb));
                category.setSelected(false);
            }
            leftView.setVisibility(category.isSelected() ? View.VISIBLE
                    : View.INVISIBLE);
            rightView.setVisibility(category.isSelected() ? View.INVISIBLE : View.VISIBLE);
            categoryLayout.setBackgroundColor(category.isSelected() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_ebebeb));
        }

    }
}
