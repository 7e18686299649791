/*
 * Shows a budget's details as two swipeable tabs, construction items and materials, in a pager
 * with a sliding tab strip above it. initData sets the action bar title and a back button that
 * finishes the activity, and initView binds the pager to the adapter and the tab strip to the
 * pager.
 */
package com.cylerio.zxsq.rebuild.budget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.solution.fragment.DetailsConstructionFragment;
import com.cylerio.zxsq.rebuild.solution.fragment.DetailsMaterialFragment;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.widget.HackyViewPager;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;

/**
 * @Description: TODO(装修预算详情)
 */
public class BudgetDetailsActivity extends CopyOfBaseFragmentActivity {
    private HackyViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        CommonActionBar mActionBar = (CommonActionBar) findViewById(R.id.action_bar);
        mActionBar.setActionBarTitle(R.string.budget_details_title);
        mActionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setLocked(false);
        viewPager.setAdapter(new BudgetPagerAdapter(getSupportFragmentManager()));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        // Bound after setAdapter so the tab strip attaches to a pager that already has its two
        // pages and titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_budget_details;
    }

    /**
     * Static nested adapter, so it holds no reference to the activity; it only creates fragments
     * and titles by position.
     */
    static class BudgetPagerAdapter extends FragmentPagerAdapter {

        public BudgetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the construction list and 1 the material list; getCount is 2, so the
            // blank fragment after these branches is only a fallback for any other position.
            if (position == 0) {
                return DetailsConstructionFragment.newInstance();
            } else if (position == 1) {
                return DetailsMaterialFragment.newInstance();
            }
            return new Fragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the materials title, which is enough for a two-page
            // adapter.
            if (position == 0) {
                return "施工项目";
            } else {
                return "材料";
            }
        }
    }
}
