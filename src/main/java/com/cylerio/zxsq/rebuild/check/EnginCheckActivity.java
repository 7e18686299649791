/*
 * Shows the check stage of one order node as two tabs, check items and check records, and fills
 * both from one presenter. parseIntent reads order_id and node_id from the extras; initListener
 * builds the presenter, and both onResume and a local "action_refresh_order_stage_check" broadcast
 * ask it to reload. showMinor passes each result to whichever fragments are live and may replace
 * the action bar title. The pager adapter stores the live fragment instances in fields so that
 * showMinor can reach them.
 */
package com.cylerio.zxsq.rebuild.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.check.fragment.CheckProjectFragment;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.engin.check.CheckRecordFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.CheckMinorListener;
import unnamed.CheckMinorPresenter;
import unnamed.CheckMinorView;
import unnamed.LoadingController;
import unnamed.EventReporter;
import unnamed.StringUtils3;

/**
 * Des：工程阶段-验收
 */
public class EnginCheckActivity extends CopyOfBaseFragmentActivity implements CheckMinorView {

    private CommonActionBar actionBar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private DataLoadingLayout loadingLayout;

    /**
     * Passed to both fragments and to every presenter load; stays null when the intent has no
     * extras.
     */
    private String orderId;
    private String nodeId;

    /**
     * Inner, not static, because it writes the activity's projectFragment and recordFragment
     * fields.
     */
    class EnginCheckPagerAdapter extends FragmentPagerAdapter {

        public EnginCheckPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // getItem runs only when the FragmentManager has no fragment for this position
                // yet, so the field is also set in instantiateItem below.
                projectFragment = CheckProjectFragment.newInstance(orderId, nodeId);
                return projectFragment;
            } else if (position == 1) {
                recordFragment = CheckRecordFragment.newInstance(orderId, nodeId);
                return recordFragment;
            }

            return new Fragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * When fragments are restored by the FragmentManager, super returns them without calling
         * getItem; capturing them here keeps the fields pointing at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof CheckProjectFragment) {
                projectFragment = (CheckProjectFragment) item;
            } else if (position == 1 && item instanceof CheckRecordFragment) {
                recordFragment = (CheckRecordFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "验收项目";
            } else if (position == 1) {
                return "验收记录";
            }

            return "";
        }
    }


    /**
     * Null until the pager creates or restores the page, which is why showMinor checks each one
     * before use.
     */
    private CheckProjectFragment projectFragment;
    private CheckRecordFragment recordFragment;
    private EnginCheckPagerAdapter pagerAdapter;

    private CheckMinorListener presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册刷新验收列表广播
        registerOrderRefreshReceiver();
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver receiver;

    /**
     * 注册刷新订单广播接收
     */
    private void registerOrderRefreshReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                // Intents without an action are ignored.
                if (StringUtils3.isEmpty(action))
                    return;

                if (action.equals("action_refresh_order_stage_check")) {
                    // The presenter is null until initListener has run, so a broadcast before that
                    // is dropped.
                    if (presenter != null)
                        presenter.loadCheckMinor(true, orderId, nodeId);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_order_stage_check");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            nodeId = intent.getExtras().getString("node_id");
        }
    }

    @Override
    public void initData() {
        super.initData();

        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("验收");
        // The back arrow goes through onBackPressed, so both the arrow and the system back key
        // report the goBack event.
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        EventReporter.getInstance().reportEvent(pageName, "goBack");
    }

    @Override
    public void initView() {
        super.initView();

        loadingLayout = (DataLoadingLayout)findViewById(R.id.loading_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Reuses the existing adapter if initView runs again.
        if (pagerAdapter == null)
            pagerAdapter = new EnginCheckPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initListener() {
        super.initListener();

        // hasData always answers true and loading changes are ignored here; the presenter gets
        // this controller for its loading states.
        LoadingController controller = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean inOverlayMode) {

            }
        };

        presenter = new CheckMinorPresenter(pageName, controller, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume with isRefresh true, including the first time the screen
        // appears.
        if (presenter != null)
            presenter.loadCheckMinor(true, orderId, nodeId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_engin_check;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * minor must be non-null, since its check name is read below; the title changes only when that
     * name is non-empty, otherwise it stays "验收".
     */
    @Override
    public void showMinor(boolean isRefresh, CheckMinor minor) {
        if (projectFragment != null)
            projectFragment.renderCheckMinor(minor);

        if (recordFragment != null)
            recordFragment.showCheckMinor(minor);

        if (!StringUtils3.isEmpty(minor.getCheck_name()))
            actionBar.setActionBarTitle(minor.getCheck_name());
    }

    @Override
    public void showError(boolean isRefresh, String msg) {

    }
}
