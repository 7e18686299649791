/*
 * Shows the package detail screen: an action-bar title chosen from a package type passed in the
 * launching Intent, and two swipeable tabs below it. parseIntent stores the type, initData uses it
 * to pick the title and wires the back button, and initView links a ViewPager to a sliding tab
 * strip through a fixed two-page adapter.
 */
package com.cylerio.zxsq.rebuild.solution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.solution.fragment.DetailsConstructionFragment;
import com.cylerio.zxsq.rebuild.solution.fragment.DetailsMaterialFragment;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;

/**
 * 套餐详情 Activity,配置主题 topbar
 */
public class PackageDetailsActivity extends CopyOfBaseFragmentActivity {

    /**
     * Defaults to "0", the value that selects the base title. A non-null "packageType" extra
     * replaces it, so a missing extra keeps the default.
     */
    private String packageType = "0";
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra("packageType");
            if (type != null) {
                packageType = type;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        CommonActionBar topbar = (CommonActionBar) findViewById(R.id.base_action_bar);
        // Only the exact string "0" gives the base title. Any other value, including an empty
        // string, gets the upgrade title.
        if (packageType.equals("0")) {
            topbar.setActionBarTitle(R.string.txt_base_package_title);
        } else {
            topbar.setActionBarTitle(R.string.txt_up_package_title);
        }
        // The back button just finishes this Activity. The listener also receives the page name
        // and a "goBack" label.
        topbar.setLeftImgBtnWithListener(
                R.drawable.global_back_selector, new BaseClickListener(pageName,
                        "goBack") {
                    @Override
                    public void handleClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is set before the tab strip is linked, so the strip receives a pager that
        // already has its pages and titles.
        viewPager.setAdapter(new DetailsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_package_details;
    }

    /**
     * Serves two pages: position 0 is DetailsConstructionFragment and position 1 is
     * DetailsMaterialFragment. Because getCount returns 2, the blank Fragment and empty-title
     * fallbacks are reached only if a position outside 0..1 is requested.
     */
    static class DetailsPagerAdapter extends FragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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
            if (position == 0) {
                return "项目详情";
            } else if (position == 1) {
                return "材料";
            }
            return "";
        }
    }
}
