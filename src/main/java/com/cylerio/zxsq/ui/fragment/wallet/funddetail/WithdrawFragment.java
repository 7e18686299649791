/*
 * Displays withdrawal payment records (OrderPaymentListBean) in a list with a custom
 * pull-to-refresh header. onCreateView runs initViews, then loadData, which creates a
 * WithdrawPresenterImpl on first use and loads only when the adapter has no rows. The presenter
 * returns results through WithdrawView, so onDataLoaded fills the adapter and each callback stops
 * the refresh indicator. The presenter and adapter fields persist across view recreation.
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

import unnamed.LoadingStateCallback;
import unnamed.WithdrawAdapter;
import unnamed.WithdrawPresenter;
import unnamed.WithdrawPresenterImpl;
import unnamed.WithdrawView;

public class WithdrawFragment extends BaseFragment implements WithdrawView {

    private WithdrawPresenter presenter;
    private WithdrawAdapter   adapter;
    private ListView          listView;
    private DataLoadingLayout loadingLayout;

    private RecyclerRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, null);
        // initViews must precede loadData, since loadData uses listView, loadingLayout and
        // adapter, which initViews assigns.
        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        // A presenter from an earlier view is reused. Its callback still holds the loadingLayout
        // it was built with, and setLoadingLayout below passes the newly inflated one.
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
            presenter = new WithdrawPresenterImpl(pageTag, callback, this);
        }
        presenter.setLoadingLayout(loadingLayout);
        listView.setAdapter(adapter);
        // An adapter that still has rows from before skips the request, so the previous list is
        // shown directly.
        if (adapter == null || adapter.getCount() <= 0) {
            presenter.loadData(true);
        }
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        if(adapter == null) {
            adapter = new WithdrawAdapter(getActivity());
        }
        refreshLayout = (RecyclerRefreshLayout)view.findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView customRefreshHeaderView = new CustomRefreshHeaderView(getActivity());
        refreshLayout.setRefreshView(customRefreshHeaderView, customRefreshHeaderView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the presenter set up in loadData, which onCreateView has already
                // run.
                presenter.loadData(true);
            }
        });
    }

    @Override
    public void onDataLoaded(boolean flag, List<OrderPaymentListBean> list) {
        // The adapter takes the whole new list in place of its previous rows.
        adapter.setData(list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFinished(boolean flag) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFailed(boolean flag, String msg) {
        // Failures clear the indicator too, so a pull does not stay in the refreshing state after
        // an error.
        refreshLayout.setRefreshing(false);
    }
}
