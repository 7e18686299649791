/*
 * Shows a pull-to-refresh list of OrderPaymentListBean rows for one fund-detail tab. onCreateView
 * looks up the views in initViews, then loadData builds the presenter once and asks it for data
 * only when the adapter is empty. The presenter answers through the BackMoneyView callbacks, which
 * fill the adapter and stop the refresh indicator. A pull gesture calls the same
 * presenter.loadData(true). The presenter and adapter are kept in fields, so a recreated view
 * reuses them while its widgets are looked up again.
 */
package com.cylerio.zxsq.ui.fragment.wallet.funddetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.List;

import unnamed.BackMoneyAdapter;
import unnamed.BackMoneyPresenter;
import unnamed.BackMoneyPresenterImpl;
import unnamed.BackMoneyView;
import unnamed.LoadingStateCallback;

public class BackMoneyFragment extends BaseFragment implements BackMoneyView {

    private ListView           listView;
    private BackMoneyAdapter   adapter;
    private BackMoneyPresenter presenter;
    private RecyclerRefreshLayout refreshLayout;
    private DataLoadingLayout     loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_back_money, null);
        // initViews has to come first: loadData passes loadingLayout to the presenter and sets
        // adapter on listView, and both are assigned in initViews.
        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        // The callback is built with whatever loadingLayout exists on the first call only; the
        // following setLoadingLayout call hands the presenter the current layout each time.
        if (presenter == null) {
            LoadingStateCallback callback = new LoadingStateCallback(
                    loadingLayout) {
                @Override
                public boolean shouldShowLoading() {
                    return true;
                }

                @Override
                public void onLoadStateChanged(boolean isNoData) {

                }
            };
            presenter = new BackMoneyPresenterImpl(pageTag, callback, this);
        }
        presenter.setLoadingLayout(loadingLayout);
        listView.setAdapter(adapter);
        // A retained adapter that already holds rows skips the load, so coming back to this tab
        // shows the earlier list. A missing or empty adapter triggers a fresh loadData(true).
        if (adapter == null || adapter.getCount() <= 0) {
            presenter.loadData(true);
        }
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        if(adapter == null) {
            adapter = new BackMoneyAdapter(getActivity());
        }
        refreshLayout = (RecyclerRefreshLayout)view.findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView customRefreshHeaderView = new CustomRefreshHeaderView(getActivity());
        refreshLayout.setRefreshView(customRefreshHeaderView, customRefreshHeaderView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
            }
        });
    }

    @Override
    public void onDataLoaded(boolean flag, List<OrderPaymentListBean> list) {
        // The list from the presenter replaces the adapter contents outright, so a refresh does
        // not append to the old rows.
        adapter.setData(list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFinished(boolean flag) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFailed(boolean flag, String msg) {
        // Every result callback clears the refresh indicator, so a pull that ends in failure does
        // not leave it showing.
        refreshLayout.setRefreshing(false);
    }
}
