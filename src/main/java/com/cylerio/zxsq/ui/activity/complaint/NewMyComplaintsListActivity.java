/*
 * Shows the user's complaints in a pull-to-refresh list and opens the results page for a tapped
 * entry. Loads go through ComplaintListPresenter.loadComplaints, started by the reload button, a
 * pull-down refresh, or a local broadcast with the action action_refresh_complaints_list. Results
 * come back through the ComplaintListView callbacks. Loading and error states go to a
 * DataLoadingLayout, and both showComplaints and showRetry end the pull-down animation. The
 * refresh receiver is registered in initData and unregistered in onDestroy.
 */
package com.cylerio.zxsq.ui.activity.complaint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.complaint.CustomerComplaintInfoBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.ComplaintListPresenter;
import unnamed.ComplaintListView;
import unnamed.CustomerComplaintAdapter;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

/**
 * 我的投诉列表界面
 */
public class NewMyComplaintsListActivity extends CopyOfBaseActivity implements ComplaintListView{

    private XListView listView;
    private DataLoadingLayout loadingLayout;
    private CommonActionBar actionBar;

    private ComplaintListPresenter listPresenter;
    private CustomerComplaintAdapter complaintsAdapter;
    private BroadcastReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFlags = 200144;
        // Created only after super.onCreate returns; the broadcast receiver checks for null in
        // case it fires before this assignment.
        listPresenter = new ComplaintListPresenter(pageName, this, this);
    }

    @Override
    public void initData() {
        // 注册我的投诉界面刷新广播
        registerRefreshReceiver();

        // 加载中/失败
        loadingLayout = (DataLoadingLayout) findViewById(R.id.common_dl);
        // Retry from the loading layout reruns the same load.
        loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
            @Override
            public void handleClick(View v) {
                listPresenter.loadComplaints();
            }
        });

        // 数据列表
        listView = (XListView) findViewById(R.id.x_list_view);
        listView.setRefreshOptions(true, false, true, false);
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {
                // 下拉时，刷新列表数据
                 listPresenter.loadComplaints();
            }

            @Override
            public void onLoadMore() {
            }
        });
        complaintsAdapter = new CustomerComplaintAdapter(this);
        listView.setAdapter(complaintsAdapter);

        // 列表监听
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "complaintsListClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerComplaintInfoBean bean = (CustomerComplaintInfoBean) parent.getAdapter().getItem(position);
                // Rows with no bean or an empty dispute id open nothing.
                if (bean == null || StringUtils3.isEmpty(bean.getDispute_id())) {
                    return;
                }

                // 跳转 到新的投诉详情结果界面
                Bundle bundle = new Bundle();
                bundle.putString("dispute_id", bean.getDispute_id());
                // The results page gets the order id under the key complaints_id, next to the
                // dispute id.
                bundle.putString("complaints_id", bean.getOrder_id());
                PageNavigator.startActivity(NewMyComplaintsListActivity.this,
                        NewMyComplaintsResultsActivity.class, bundle, -1);
            }
        });
    }

    /**
     * 注册刷新我的投诉界面的广播接受者
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this,context,intent);
                String action = intent.getAction();
                // The filter already limits delivery to this action; the check also guards against
                // a null or empty action.
                if (!StringUtils3.isEmpty(action) && action.equals("action_refresh_complaints_list")) {
                    // 刷新我的投诉界面
                    if (listPresenter != null) {
                        listPresenter.loadComplaints();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_complaints_list");
        // Registered with the local broadcast manager, so only broadcasts sent in this process
        // through it arrive here; onDestroy removes the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if initData never ran, in which case nothing was registered.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("我的投诉");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "onback") {
            @Override
            public void handleClick(View v) {
                // 点击 返回按钮 关闭当前界面
                NewMyComplaintsListActivity.this.finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_mycomplaints_list;
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void setDialogMessageForPage(String message) {
        loadingLayout.showErrorMessage(message);
    }

    @Override
    public void showToast(String info) {
        // Shows the message in the loading layout and rebinds its reload button to load again,
        // replacing the tracked listener set in initData.
        loadingLayout.showErrorText(info);
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                listPresenter.loadComplaints();
            }
        });
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    @Override
    public void showRetry() {
        // A failed load still has to end the pull-down animation.
        listView.stopRefresh();
    }

    @Override
    public void showComplaints(List<CustomerComplaintInfoBean> beans) {
        // Replaces the adapter's items with the new result before ending the pull-down animation.
        complaintsAdapter.setItems(beans);
        listView.stopRefresh();
    }
}
