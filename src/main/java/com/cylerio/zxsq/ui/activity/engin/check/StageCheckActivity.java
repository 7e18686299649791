/*
 * Shows one construction stage's acceptance check: a header with title, planned and actual check
 * times and status, above three tabbed fragments that share one container. A presenter created in
 * initData loads the check data for the order and node ids read from the intent. It reloads on
 * every onResume and whenever a local "action_refresh_order_stage_check" broadcast arrives,
 * skipping either path while the presenter is still null. A successful load fills the header and
 * hands the same CheckMinor to the items fragment. Tab clicks recolour the labels and underlines
 * and swap the visible fragment, adding a fragment to the container the first time it is shown.
 */
package com.cylerio.zxsq.ui.activity.engin.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.engin.check.CheckMinorFragment;
import com.cylerio.zxsq.ui.fragment.engin.check.CheckPhotoFragment;
import com.cylerio.zxsq.ui.fragment.engin.check.CheckRecordFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.LoadingCallback;
import unnamed.StageCheckView;
import unnamed.StringUtils3;
import unnamed.ClickListener;
import unnamed.StageCheckPresenter;
import unnamed.StageCheckPresenterImpl;

public class StageCheckActivity extends CopyOfBaseFragmentActivity implements StageCheckView {
    private CommonActionBar actionBar;
    private TextView minorTab, photoTab, recordTab, planCheckTime, realCheckTime, checkStatus;
    private ImageView minorLine, photoLine, recordLine;
    private DataLoadingLayout loadingLayout;
    private FragmentManager fragmentManager;
    private CheckMinorFragment minorFragment;
    private CheckPhotoFragment photoFragment;
    private CheckRecordFragment recordFragment;
    /**
     * Stays null until initData runs, which is why every reload path checks it first.
     */
    private StageCheckPresenter presenter;
    /**
     * Filled from the "order_id" and "node_id" extras in parseIntent; if there are no extras they
     * stay null and are still passed to the fragments and to each load.
     */
    private String orderId;
    private String nodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the receiver active for the whole
        // activity lifetime, including while the activity is paused or stopped.
        registerRefreshReceiver();
    }

    /**
     * Held in a field so that onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver refreshReceiver;

    // Reloads the stage check data when another screen asks for a refresh
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // getAction can return null, so the emptiness check keeps the equals call from
                // running on a null action.
                if (!StringUtils3.isEmpty(action)) {
                    if (action.equals("action_refresh_order_stage_check")) {
                        // A broadcast that arrives before initData has created the presenter is
                        // ignored rather than queued.
                        if (null != presenter) {
                            presenter.loadCheckMinor(true, orderId, nodeId);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_order_stage_check");
        // LocalBroadcastManager only delivers broadcasts sent through its own instance within this
        // app's process, not system-wide ones.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stage_check;
    }

    @Override
    public void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("验收");
        actionBar.setLeftButton(R.drawable.global_back_selector, new ClickListener(pageName, "goBack") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        minorTab = (TextView) findViewById(R.id.tv_check_minor);
        photoTab = (TextView) findViewById(R.id.tv_check_photo);
        recordTab = (TextView) findViewById(R.id.tv_check_record);
        minorLine = (ImageView) findViewById(R.id.iv_minor_line);
        photoLine = (ImageView) findViewById(R.id.iv_photo_line);
        recordLine = (ImageView) findViewById(R.id.iv_record_line);
        planCheckTime = (TextView) findViewById(R.id.tv_plan_check_time);
        realCheckTime = (TextView) findViewById(R.id.tv_real_check_time);
        checkStatus = (TextView) findViewById(R.id.tv_check_status);
        // All three tab listeners follow the same pattern: the tapped label and its underline take
        // color_ff6c38, the other labels turn color_999999 and the other underlines turn white.
        minorTab.setOnClickListener(new ClickListener(pageName, "checkMinor") {
            @Override
            public void onViewClick(View v) {
                minorTab.setTextColor(getResources().getColor(R.color.color_ff6c38));
                photoTab.setTextColor(getResources().getColor(R.color.color_999999));
                recordTab.setTextColor(getResources().getColor(R.color.color_999999));
                minorLine.setBackgroundColor(getResources().getColor(R.color.color_ff6c38));
                photoLine.setBackgroundColor(getResources().getColor(R.color.white));
                recordLine.setBackgroundColor(getResources().getColor(R.color.white));
                // fragmentManager is assigned further down in initViews, but this runs only on a
                // click, which happens after initViews has returned.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // minorFragment is added by the start transaction, so this normally takes the show
                // branch; the add branch covers the case where it was not yet attached.
                if (!minorFragment.isAdded()) {
                    transaction.hide(photoFragment).hide(recordFragment).add(R.id.fl_container, minorFragment).commit();
                } else {
                    transaction.hide(photoFragment).hide(recordFragment).show(minorFragment).commit();
                }
            }
        });
        photoTab.setOnClickListener(new ClickListener(pageName, "checkPhoto") {
            @Override
            public void onViewClick(View v) {
                minorTab.setTextColor(getResources().getColor(R.color.color_999999));
                photoTab.setTextColor(getResources().getColor(R.color.color_ff6c38));
                recordTab.setTextColor(getResources().getColor(R.color.color_999999));
                minorLine.setBackgroundColor(getResources().getColor(R.color.white));
                photoLine.setBackgroundColor(getResources().getColor(R.color.color_ff6c38));
                recordLine.setBackgroundColor(getResources().getColor(R.color.white));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The first click on this tab adds photoFragment to the container; later clicks
                // only show it, so its existing view and state are kept.
                if (!photoFragment.isAdded()) {
                    transaction.hide(minorFragment).hide(recordFragment).add(R.id.fl_container, photoFragment).commit();
                } else {
                    transaction.hide(minorFragment).hide(recordFragment).show(photoFragment).commit();
                }
            }
        });
        recordTab.setOnClickListener(new ClickListener(pageName, "checkRecord") {
            @Override
            public void onViewClick(View v) {
                minorTab.setTextColor(getResources().getColor(R.color.color_999999));
                photoTab.setTextColor(getResources().getColor(R.color.color_999999));
                recordTab.setTextColor(getResources().getColor(R.color.color_ff6c38));
                minorLine.setBackgroundColor(getResources().getColor(R.color.white));
                photoLine.setBackgroundColor(getResources().getColor(R.color.white));
                recordLine.setBackgroundColor(getResources().getColor(R.color.color_ff6c38));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Like the photo tab, recordFragment is attached on its first selection and only
                // shown on later ones.
                if (!recordFragment.isAdded()) {
                    transaction.hide(minorFragment).hide(photoFragment).add(R.id.fl_container, recordFragment).commit();
                } else {
                    transaction.hide(minorFragment).hide(photoFragment).show(recordFragment).commit();
                }
            }
        });
        // Must run before the start transaction, which adds the minorFragment created here; the
        // fragments receive orderId and nodeId as they stand at this moment.
        initFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction startTransaction = fragmentManager.beginTransaction();
        // Tab fragments restored after recreation are replaced by the new instances created above.
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof CheckMinorFragment || f instanceof CheckPhotoFragment || f instanceof CheckRecordFragment) {
                    startTransaction.remove(f);
                }
            }
        }
        // Only the items fragment is attached at start, so the photo and record fragments create
        // no views until their tab is first tapped.
        startTransaction.add(R.id.fl_container, minorFragment).commit();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without an intent or extras, both ids keep their current values.
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            nodeId = intent.getExtras().getString("node_id");
        }
    }

    @Override
    public void initData() {
        // The callback is bound to loadingLayout; it always asks for the loading display, and its
        // refresh hook does nothing.
        LoadingCallback callback = new LoadingCallback(loadingLayout) {
            @Override
            public void onRefresh(boolean isRefresh) {

            }

            @Override
            public boolean isShowLoading() {
                return true;
            }
        };
        // The presenter reports back through the StageCheckView callbacks of this activity, namely
        // onBeforeLoad, onLoadSuccess and onLoadFailure.
        presenter = new StageCheckPresenterImpl(pageName, callback, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != presenter) {
            // The refresh flag is always true here, so each return to the foreground reloads the
            // check data.
            presenter.loadCheckMinor(true, orderId, nodeId);
        }
    }

    private void initFragments() {
        minorFragment = new CheckMinorFragment();
        minorFragment.setOrderIds(orderId, nodeId);
        photoFragment = new CheckPhotoFragment();
        photoFragment.setOrderIds(orderId, nodeId);
        // The record fragment receives the ids through its factory method, while the other two
        // receive them through setOrderIds on the new instance.
        recordFragment = CheckRecordFragment.newInstance(orderId, nodeId);
    }

    /**
     * 获取阶段验收信息失败 回调
     */
    @Override
    public void onLoadFailure(boolean isRefresh, String error) {

    }

    /**
     * 获取阶段验收项信息成功 回调
     */
    @Override
    public void onLoadSuccess(boolean isRefresh, CheckMinor check_minor) {
        // The title set in initActionBar is replaced only when the check name is non-empty;
        // otherwise the previous title stays.
        if (!StringUtils3.isEmpty(check_minor.getCheck_name())) {
            actionBar.setActionBarTitle(check_minor.getCheck_name());
        }
        // "0" is treated like an empty value: an end of "0" hides the planned-time line, while any
        // other non-empty value is shown after the label text.
        if (!StringUtils3.isEmpty(check_minor.getEnd()) && !check_minor.getEnd().equals("0")) {
            planCheckTime.setText("计划验收时间：" + check_minor.getEnd());
            planCheckTime.setVisibility(View.VISIBLE);
        } else {
            planCheckTime.setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(check_minor.getEnd_real()) && !check_minor.getEnd_real().equals("0")) {
            realCheckTime.setText("实际验收时间：" + check_minor.getEnd_real());
            realCheckTime.setVisibility(View.VISIBLE);
        } else {
            realCheckTime.setVisibility(View.GONE);
        }
        // Unlike the two time fields, the status is hidden only when it is empty; a value of "0"
        // would still be shown.
        if (StringUtils3.isEmpty(check_minor.getMain_status())) {
            checkStatus.setVisibility(View.GONE);
        } else {
            checkStatus.setVisibility(View.VISIBLE);
            checkStatus.setText("当前状态：" + check_minor.getMain_status());
        }
        // Only the items fragment receives the loaded data here; the photo and record fragments
        // are not updated by this callback.
        minorFragment.bindMinor(check_minor);
    }

    /**
     * 获取阶段验收项信息之前 回调
     */
    @Override
    public void onBeforeLoad(boolean isRefresh) {

    }
}
