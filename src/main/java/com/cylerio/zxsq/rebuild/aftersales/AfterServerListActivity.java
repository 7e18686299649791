/*
 * Shows the after-sales records of one order and lets the user open a record, cancel one, or start
 * a new application. The order id comes from the intent and is passed to every presenter load; the
 * presenter calls back showAfterServerList, which builds a new adapter for each non-empty result
 * and hands it the handler. Row actions reach the handler as messages whose what code picks the
 * action and whose obj is the record. The list reloads on pull-to-refresh, on a refreshAfterSales
 * EventBus event, after a successful cancel, and when a screen opened with request code 1001
 * returns RESULT_OK.
 */
package com.cylerio.zxsq.rebuild.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylerio.api.bean.order.applyafter.AfterServerListBean;
import com.cylerio.api.bean.order.applyafter.AfterServerListRoot;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AfterServerListAdapter;
import unnamed.AfterServerListPresenter;
import unnamed.AfterServerListPresenterImpl;
import unnamed.AfterServerListView;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.MessageDialog2;
import unnamed.NetworkTipDialog;
import unnamed.PageNavigator;
import unnamed.RecyclerSpacingDecoration;
import unnamed.StringUtils3;

/**
 * 售后服务列表
 */
public class AfterServerListActivity extends BaseIdActivity implements AfterServerListView {
    /**
     * Replaced in parseIntent by the "order_id" extra, which is null when that extra is absent; it
     * is then passed unchanged to every load and to every screen opened from here.
     */
    private String orderId = "";
    private DataLoadingLayout loadingLayout;
    private AfterServerListPresenter presenter;
    private RecyclerView recyclerView;
    private RecyclerRefreshLayout refreshLayout;
    private AfterServerListAdapter adapter;
    private Handler handler;
    /**
     * Last root given to showAfterServerList; a non-empty message on it stops the apply button
     * from opening the application screen.
     */
    private AfterServerListRoot listRoot;

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
        }
    }

    @Override
    public void initView() {
        CommonActionBar commonActionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        commonActionBar.setActionBarTitle("售后服务");
        commonActionBar.setLeftImageButton(R.drawable.global_back_selector, new BaseClickListener(pageName, "goback") {
            @Override
            public void handleClick(View view) {
                onBackPressed();
            }
        });
        commonActionBar.setRightTextButton("申请售后", new BaseClickListener(pageName, "applyAfterServer") {
            @Override
            public void handleClick(View view) {
                // A server message on the last result wins over the item check below and is shown
                // instead of opening the application screen.
                if (listRoot != null && !StringUtils3.isEmpty(listRoot.message)) {
                    showErrorDialog(listRoot.message);
                } else if (adapter != null && adapter!=null &&!adapter.allItemsValid()) {
                    //列表中有未完成的申请时，提示不能再次申请
                    showErrorDialog("您当前有未完成的申请，不能再次发起申请");
                } else {
                    // Reached only with no server message and either no adapter (empty list) or
                    // every item valid by the adapter's check; the order id is forwarded so the
                    // new application belongs to this order.
                    Bundle args = new Bundle();
                    args.putString("order_id",orderId);
                    PageNavigator.startActivity(AfterServerListActivity.this, ApplyForAfterSalesActivity.class,args,
                            false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the bar's back button and the system back key come here, so the caller always gets
        // RESULT_OK when this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initData() {
        //下拉刷新头部及列表的初始化
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView mHeadView = new CustomRefreshHeaderView(this);
        ViewGroup.LayoutParams layoutparams =  mHeadView.getCLayoutParams();
        this.refreshLayout.setRefreshView(mHeadView,layoutparams);
        // The spinner started by a pull is stopped in showAfterServerList, which runs for every
        // result the presenter delivers.
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadAfterServerList(orderId);
            }
        });
        loadingLayout = (DataLoadingLayout) findView(R.id.loadingLayout);
        recyclerView = (RecyclerView) findView(R.id.rv_after_server_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Adds spacing between rows; the second argument is the only non-zero side.
        recyclerView.addItemDecoration(new RecyclerSpacingDecoration(0, 10, 0, 0));
        initHandler();
        // Registered here and unregistered in onDestroy, so onEventRefresh receives events only
        // between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        // The presenter takes the loading layout found in initData, so that lookup has to happen
        // before this line.
        presenter = new AfterServerListPresenterImpl(loadingLayout, this);
        presenter.loadAfterServerList(orderId);
    }

    private void initHandler() {
        // A Handler built without a Looper binds to the creating thread's looper, which is the
        // main thread here, so messages from the adapter are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message must carry an AfterServerListBean in obj: it is cast and read
                // before the switch, so even an unhandled what code needs one.
                AfterServerListBean bean = (AfterServerListBean) msg.obj;
                Bundle args = new Bundle();
                args.putString("after_server_id",String.valueOf(bean.supportId));
                args.putString("order_id",String.valueOf(orderId));
                // Codes 3 and 4 open screens with request code 1001, so their RESULT_OK return
                // reloads the list; code 2 opens the schedule screen with no request code.
                switch (msg.what) {
                    case 1:
                        // The record's supportId is handed on as the id the presenter cancels if
                        // the user confirms.
                        showConfirmDialog("取消订单申请后，装修订单状态将恢复正常\n" + "是否确认取消该" + bean.supportName +
                                "申请", bean.supportId);
                        break;
                    case 2:
                        PageNavigator.startActivity(AfterServerListActivity.this, AfterSalesScheduleActivity.class, args,
                                false);
                        break;
                    case 3:
                        PageNavigator.startActivityForResult(AfterServerListActivity.this, SettlementListActivity.class, args,1001
                                , false);
                        break;
                    case 4:
                        PageNavigator.startActivityForResult(AfterServerListActivity.this, ConfirmNewForemanActivity.class, args,1001
                                , false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void showErrorDialog(String errorMessage) {
        NetworkTipDialog errorDialog = NetworkTipDialog.create(this);
        errorDialog.setMessage(errorMessage);
        errorDialog.setMessageGravity(Gravity.CENTER);
        errorDialog.show();
    }

    private void showConfirmDialog(String title, final String afterServerId) {
        final MessageDialog2 messageDialog = MessageDialog2.create(AfterServerListActivity.this);
        messageDialog.setMessage(title);
        messageDialog.setPositiveButton("确认", new BaseClickListener(pageName, "positive") {
            @Override
            public void handleClick(View v) {
                // The dialog is closed before the request starts; a successful cancel comes back
                // through onCancelSuccess, which reloads the list.
                messageDialog.dismiss();
                presenter.cancelAfterServer(afterServerId);
            }
        });
        messageDialog.setNegativeButton("取消", new BaseClickListener(pageName, "positive") {
            @Override
            public void handleClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        messageDialog.show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("正在取消申请...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setDialogMessageForPage(String errorMessage) {
        showToastIfNotEmpty(errorMessage);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so a late refresh event cannot reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);//注销EventBus的观察者
        super.onDestroy();
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.refreshAfterSales refresh) {
        //收到刷新事件后重新加载列表
        presenter.loadAfterServerList(orderId);
    }

    @Override
    public void showAfterServerList(AfterServerListRoot listRoot) {
        // Stored even when null, which lets the apply button skip the message check on the next
        // press.
        this.listRoot = listRoot;
        // A null root keeps the previous adapter; a non-null root with no items drops it and
        // shows the empty message.
        if (listRoot != null && listRoot.list != null && listRoot.list.size() > 0) {
            // Each non-empty result replaces the adapter, and the handler goes with it so row
            // buttons can post their what codes.
            adapter = new AfterServerListAdapter(this, listRoot.list, handler);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseItemClickListener(pageName, "afterServerDetail") {
                @Override
                public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // The detail screen gets the id the adapter reports for the tapped row as the
                    // after-sales id.
                    args.putString("after_server_id", String.valueOf(id));
                    args.putString("order_id", String.valueOf(orderId));
                    PageNavigator.startActivityForResult(AfterServerListActivity.this, AfterServerDetailActivity.class, args, 1001,
                            false);
                }
            });
        } else if (listRoot != null) {
            adapter = null;
            recyclerView.setAdapter(null);
            loadingLayout.showErrorMessage("暂无售后记录");
        }
        // Runs for null, empty and filled results alike, so a pull-to-refresh spinner never stays
        // on.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCancelSuccess() {
        // Reloads so the cancelled record's new state replaces the old list.
        presenter.loadAfterServerList(orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is shared by the detail, settlement and new-foreman screens; any of
        // them returning RESULT_OK reloads the list.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            presenter.loadAfterServerList(orderId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_server_list;
    }
}
