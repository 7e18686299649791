/*
 * Shows one order's schedule change history as tabbed pages, one ChangeRecordFragment per
 * ChangeRecordItem returned by ChangeRecordPresenter. The order id comes from the intent and the
 * user id from the signed-in user. Both are sent with each load and exposed to other code through
 * public getters. When a fragment reports a change, reloadRecords fetches the list again after a
 * short delay, and showRecords rebuilds every page and every tab dot.
 */
package com.cylerio.zxsq.ui.activity.engin.arrange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.ChangeRecordItem;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.adapter.engin.arrange.ChangeRecordPageAdapter;
import com.cylerio.zxsq.ui.fragment.engin.changerecord.ChangeRecordFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ChangeRecordPresenter;
import unnamed.ChangeRecordView;

/**
 * 工期变更记录
 */

public class ScheduleChangeRecordActivity extends CopyOfBaseFragmentActivity implements ViewPager.OnPageChangeListener, ChangeRecordView, View.OnClickListener {
    private CommonActionBar actionBar;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ChangeRecordPageAdapter pageAdapter;
    private List<Fragment> fragments;

    /**
     * Read from the intent extras in parseIntent, and stays null when there are no extras.
     */
    private String orderId;
    /**
     * Filled in initListener from the current user, so getScheduleUserId returns null before then.
     */
    private String userId;
    private DataLoadingLayout loadingLayout;
    private ChangeRecordPresenter presenter;

    /**
     * Only the action bar is set up here; the pager, tabs and loading views are looked up in
     * initView.
     */
    @Override
    public void initData() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                // RESULT_OK is set before leaving, so a caller that started this page for a result
                // receives OK.
                ScheduleChangeRecordActivity.this.setResult(RESULT_OK);
                onBackPressed();
            }
        });
        actionBar.setActionBarTitle(getString(R.string.str_project_change_record));
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null)
            orderId = intent.getExtras().getString("order_id");
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.ll_load_progress);
    }

    @Override
    public void initWidget() {
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initListener() {
        // Uses loadingLayout, so initView must have run first. The loading view is shown right
        // after the request starts.
        presenter = new ChangeRecordPresenter(this, this);
        userId = ZxsqApplication.getInstance().getUser().getUser_id();
        presenter.loadChangeRecords(orderId, userId);
        loadingLayout.showLoading();
    }

    public void reloadRecords() {
        loadingLayout.showLoading();
        // Waits 400 ms after showing the loading view before requesting again. It runs whenever a
        // fragment reports that a record changed.
        this.loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadChangeRecords(orderId, userId);
            }
        }, 400);
    }

    @Override
    public void showRecords(List<ChangeRecordItem> recordItems) {
        // The loading view is hidden first. An empty or null list then shows an error text and
        // returns, leaving any earlier pages and adapter in place.
        this.loadingLayout.hide();
        if (recordItems == null || recordItems.size() == 0) {
            this.loadingLayout.showErrorText("暂无工期变更记录！");
            return;
        }
        // Pages are rebuilt from scratch on every result. Each fragment gets its index as
        // queryCategory and its item as showItem, and a null item gets no showItem argument.
        fragments.clear();
        for (int i = 0; i < recordItems.size(); i++) {
            ChangeRecordFragment recordFragment = new ChangeRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("queryCategory", i);
            ChangeRecordItem item = recordItems.get(i);
            if (item != null) {
                bundle.putSerializable("showItem", item);
            }
            recordFragment.setArguments(bundle);
            recordFragment.setOnRecordChangedListener(new ChangeRecordFragment.OnRecordChangedListener() {
                @Override
                public void onRecordChanged() {
                    reloadRecords();
                }
            });
            fragments.add(recordFragment);
        }

        // A new adapter is set each time, and the tab strip is bound to the pager again so the
        // tabs match the new page count.
        pageAdapter = new ChangeRecordPageAdapter(getSupportFragmentManager(), fragments, recordItems);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setViewPager(viewPager);

        for (int i = 0; i < recordItems.size(); i++) {
            // A dot marks any tab whose wait_check is not "0". A null value shows a dot, while a
            // null item shows none.
            if (recordItems.get(i) != null && !"0".equals(recordItems.get(i).getWait_check())) {
                tabLayout.showDot(i);
            } else {
                tabLayout.hideDot(i);
            }
        }
        // With a single page the tab strip is hidden. It is shown again after a reload
        // that returns more pages.
        if (recordItems.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        loadingLayout.showErrorText(error);
        // The reload button requests again directly, without showing the loading view or waiting.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadChangeRecords(orderId, userId);
            }
        });
    }

    /**
     * Public accessors for the ids used in requests. Both are null until parseIntent and
     * initListener have filled them.
     */
    public String getScheduleUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_change_record;
    }

    /**
     * The page-change callbacks registered in initWidget do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to VdsAgent; no view handling follows.
        VdsAgent.onClick(this, v);
    }

}
