/*
 * Lists the main check items of one order and opens the project check page for an item.
 * parseIntent reads the order id, initData sets up the pull-to-refresh list and its click
 * handling, and initListener builds the presenter. A pull to refresh and the local
 * "action_refresh_order_main_check" broadcast both make the same loadOrderCheck(true, orderId,
 * "1") call, and the results arrive in showChecks. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.cylerio.zxsq.ui.activity.engin.check;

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
import com.cylerio.api.bean.order.OrderCheckBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.BaseItemClickListener;
import unnamed.LoadingController;
import unnamed.OrderCheckAdapter;
import unnamed.OrderCheckListener;
import unnamed.OrderCheckPresenter;
import unnamed.OrderCheckView;
import unnamed.StringUtils3;
import unnamed.EventReporter;

/**
 * 描述：点击主项的头图进入的页面，主项验收行为
 *
 */
public class MainCheckActivity extends CopyOfBaseActivity implements OrderCheckView {

    private CommonActionBar actionBar;
    private XListView listView;
    private DataLoadingLayout loadingLayout;
    private OrderCheckAdapter adapter;
    private OrderCheckListener presenter;

    private String orderId;

    /**
     * Holds only the latest batch passed to showChecks. Within this class it is read only by
     * hasData.
     */
    private List<OrderCheckBean> orders = new ArrayList<OrderCheckBean>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_check;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*注册刷新本页面的广播消息*/
        registerRefreshReceiver();
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver refreshReceiver;

    private void registerRefreshReceiver() {

        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                if (!StringUtils3.isEmpty(action)) {
                    if (action.equals("action_refresh_order_main_check")) {

                        // Guards against a broadcast arriving while the presenter is still unset.
                        if (null != presenter) {
                            presenter.loadOrderCheck(true, orderId, "1");
                        }
                    }
                }
            }
        };

        IntentFilter orderReceiverFilter = new IntentFilter();
        orderReceiverFilter.addAction("action_refresh_order_main_check");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // process-local manager reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, orderReceiverFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }


    @Override
    public void initView() {
        actionBar = (CommonActionBar) this.findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("工序验收");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Routes the back button through onBackPressed so that the event report and
                // RESULT_OK apply there too.
                onBackPressed();
            }
        });
    }

    /**
     * super.onBackPressed() is not called. The activity reports the event, returns RESULT_OK with
     * its own launching intent and finishes.
     */
    @Override
    public void onBackPressed() {
        EventReporter.getInstance().reportEvent(pageName, "goBack");
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) this.findViewById(R.id.layout_loading);
        listView = (XListView) this.findViewById(R.id.xlist_view);
        listView.setListOptions(true, false, true, false);
        adapter = new OrderCheckAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.OnListDataListener() {

            @Override
            public void onRefresh() {
                // Always reloads the whole list with "1", and onLoadMore does nothing.
                presenter.loadOrderCheck(true, orderId, "1");
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "clickItem") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter rather than the field, so position is
                // resolved by whatever adapter the list actually holds.
                OrderCheckBean bean = (OrderCheckBean) parent.getAdapter().getItem(position);
                if (null != bean) {
                    OrderCheckBean.StatusBean status = bean.status;
                    // Only items whose status passes isForemanDone open ProjectCheckActivity;
                    // clicks on other items do nothing.
                    if (adapter.isForemanDone(status)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderId);
                        bundle.putString("node_id", bean.nodeId);
                        PageNavigator.startActivity(MainCheckActivity.this,
                                ProjectCheckActivity.class, bundle, false);
                    }
                }
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (null != intent && null != intent.getExtras()) {
            orderId = intent.getExtras().getString("order_id");
        }
    }

    @Override
    public void initListener() {
        LoadingController loadingView = new LoadingController(loadingLayout) {

            @Override
            public void onLoadingChanged(boolean loading) {
                if (loading) {
                    listView.showRefreshing();
                } else {
                    listView.hideRefreshing();
                }
            }

            @Override
            public boolean hasData() {
                // Returns true when the list is empty, the reverse of what the name says;
                // LoadingController gets that value as it is.
                return orders.size() == 0 ? true : false;
            }
        };

        presenter = new OrderCheckPresenter(pageName, loadingView, this);
    }

    @Override
    public void setLoading(boolean isRefresh) {

    }

    /**
     * A new adapter is created on every call, so both branches start empty and the list shows just
     * this batch. A null list would make orders.addAll throw a NullPointerException.
     */
    @Override
    public void showChecks(boolean isRefresh, List<OrderCheckBean> users) {
        orders.clear();
        orders.addAll(users);
        adapter = new OrderCheckAdapter(MainCheckActivity.this);
        listView.setAdapter(adapter);
        if (isRefresh) {
            adapter.setItems(users);
        } else {
            adapter.appendItems(users);
        }
    }

    @Override
    public void showError(boolean isRefresh, String message) {

    }

}
