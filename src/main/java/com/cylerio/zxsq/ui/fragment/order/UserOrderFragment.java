/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loading them through
 * OrderListPresenter and receiving results through the OrderListView callbacks. onResume either
 * starts a load for the current site or shows a login prompt. Row clicks come from the adapter as
 * Handler messages. Opening a detail records the row index, so the load that runs on returning
 * updates only that row instead of replacing the whole list.
 */
package com.cylerio.zxsq.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.api.bean.order.NewOrderListBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.OrderListAdapter;
import unnamed.OrderListLoader;
import unnamed.OrderListPresenter;
import unnamed.OrderListView;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class UserOrderFragment extends BaseFragment implements OrderListView, RecyclerRefreshLayout.OnRefreshListener {

    private DataLoadingLayout loadingLayout;
    private RecyclerRefreshLayout refreshLayout;    //下拉刷新布局
    private OrderListAdapter orderAdapter;
    private RecyclerView recyclerView;
    private OrderListLoader presenter;      //控制代理器

    /**
     * Index of the row whose detail was opened. -1 means the next result replaces the whole list;
     * it is reset after each showOrders, when the page stops being visible, and in onDestroy.
     */
    private int targetPosition = -1; //表示当前点击的是第几项
    /**
     * Decides whether the action bar gets a back button, and excludes the page from stats when
     * false.
     */
    private boolean haveBack = true;

    public static UserOrderFragment newInstance(boolean isNeedBack) {
        UserOrderFragment userOrderFragment = new UserOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("haveBack", isNeedBack);
        userOrderFragment.setArguments(bundle);
        return userOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key counts as true, so a fragment created without arguments from newInstance
        // would throw here on null arguments rather than default.
        haveBack = getArguments().getBoolean("haveBack", true);
        if (!haveBack) {
            statsExcluded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_order, container, false);
        // initViews must run before initPresenter because the loading controller wraps
        // loadingLayout; initActionBar reads haveBack, which was set in onCreate.
        initActionBar(view);
        initViews(view);
        initPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner shows at once; onResume then either starts the load or turns it off when not
        // logged in.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving the page makes the next load a full replace instead of a single-row update.
            targetPosition = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from order detail, so the list reloads while
        // targetPosition may still hold the opened row.
        if (!ZxsqApplication.getInstance().isLogged()) {
            refreshLayout.setRefreshing(false);
            showNotLoggedIn();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        targetPosition = -1;
    }

    /**
     * 初始化自定义 actionbar
     */
    public void initActionBar(View view) {
        CommonActionBar commonActionBar = (CommonActionBar) view.findViewById(R.id.common_action_bar);
        commonActionBar.setActionBarTitle("我的订单");
        if (haveBack) {
            // The back button is added only when haveBack is true, and it finishes the host
            // activity.
            commonActionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(className, "goBack") {
                @Override
                public void handleClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        CustomRefreshHeaderView headerView = new CustomRefreshHeaderView(getActivity());
        refreshLayout.setRefreshView(headerView, headerView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The handler field is initialised at construction, so it already exists when passed; the
        // adapter posts row clicks to it.
        orderAdapter = new OrderListAdapter(getActivity(), className, handler);
        recyclerView.setAdapter(orderAdapter);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.common_dl);
    }

    /**
     * 初始化控制加载流程的代理
     */
    private void initPresenter() {
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isLoading) {
                    // When the controller reports that loading has started, the pull-to-refresh
                    // spinner is stopped.
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean hasData() {
                // Returns true exactly when the adapter has no rows.
                return orderAdapter.getItemCount() == 0 ? true : false;
            }
        };
        presenter = new OrderListPresenter(className, loadingController, this);
    }

    @Override
    public void onRefresh() {
        // An empty id is sent when the application has no site chosen.
        String siteId = "";
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        if (siteInfo != null) {
            siteId = siteInfo.getSite_id();
        }
        // presenter is null until onCreateView runs, so a refresh before then does nothing.
        if (presenter != null) {
            presenter.loadOrderList(true, siteId);
        }
    }

    @Override
    public void showOrders(boolean haveMore, List<NewOrderListBean> orders) {
        /**
         * 表示进入到当前页面
         */
        if (targetPosition == -1) {
            orderAdapter.replaceAll(orders);
        } else {
            // Only row targetPosition is updated from the new list, keeping the user's scroll
            // place after returning from detail.
            orderAdapter.updateItem(orders, targetPosition);
        }
        targetPosition = -1;
    }

    @Override
    public void showEmptyState() {
        // Skips the update when the fragment is detached or the activity is closing, since
        // getResources and the views would not be usable.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        loadingLayout.setPhotoImg(getResources().getDrawable(R.drawable.icon_loading_error));
        loadingLayout.showDataLoadEmpty("暂无订单信息");
        Logger.logDebug("showDataLoadEmpty");
    }

    public void showNotLoggedIn() {
        loadingLayout.setPhotoImg(getResources().getDrawable(R.drawable.ic_oder_no_login));
        loadingLayout.showDataLoadEmpty("您还未登录，请先登录！\n优居工长比装修公司省40%！");
        // The button opens login with request code -1.
        loadingLayout.setAppointmentButton(new BaseClickListener(className, "quickLogin") {
            @Override
            public void handleClick(View v) {
                PageNavigator.startLoginForResult(getActivity(), -1);
            }
        }, "立即登录");
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    public void openOrderDetail(NewOrderListBean order) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order.getOrder_id());
        // The order-type string, with "1" passed as the fallback, is parsed to int; a non-numeric
        // value would throw NumberFormatException.
        bundle.putInt("order_type", Integer.parseInt(StringUtils3.getOrDefault(order.getOrderDownType(), "1")));
        PageNavigator.startActivity(getActivity(), NewOrderDetailActivity.class, bundle, false);
    }

    /**
     * Messages carry an action code in what and the row index in arg1; only code 2, open detail,
     * is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving before initViews builds the adapter are dropped.
            if (orderAdapter == null)
                return;
            final int id = msg.what;
            String callPhoneNum = (String) msg.obj;
            // The order can be null for an index outside the adapter, and that case is skipped
            // below.
            final NewOrderListBean order = orderAdapter.getOrder(msg.arg1);
            switch (id) {
                case 2:
                    if (order != null) {
                        // Stored so the next load updates this row in place.
                        targetPosition = msg.arg1;
                        openOrderDetail(order);
                    }
                    break;
            }
        }
    };

}
