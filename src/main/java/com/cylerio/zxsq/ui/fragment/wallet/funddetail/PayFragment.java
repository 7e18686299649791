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
import unnamed.PayAdapter;
import unnamed.WithdrawPresenter;
import unnamed.PayPresenterImpl;
import unnamed.WithdrawView;

public class PayFragment extends BaseFragment implements WithdrawView {

    private ListView     listView;
    private PayAdapter   adapter;
    private WithdrawPresenter presenter;
    private DataLoadingLayout loadingLayout;

    private RecyclerRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews() must run first; loadData() needs listView and loadingLayout.
        View view = inflater.inflate(R.layout.fragment_pay, null);
        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        // Built once per fragment instance; later view recreations reuse it.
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
            presenter = new PayPresenterImpl(tag, callback, this);
        }
        // Points the presenter at the current view's loading layout.
        presenter.setLoadingLayout(loadingLayout);
        listView.setAdapter(adapter);
        // The adapter survives view recreation, so data is fetched only while it is empty.
        if (adapter == null || adapter.getCount() <= 0) {
            presenter.loadData(true);
        }
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        if(adapter == null) {
            adapter = new PayAdapter(getActivity());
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
        adapter.setData(list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFinished(boolean flag) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFailed(boolean flag, String msg) {
        refreshLayout.setRefreshing(false);
    }
}
