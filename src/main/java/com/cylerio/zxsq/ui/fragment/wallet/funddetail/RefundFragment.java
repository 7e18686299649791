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
import unnamed.RefundAdapter;
import unnamed.WithdrawPresenter;
import unnamed.RefundPresenterImpl;
import unnamed.WithdrawView;

public class RefundFragment extends BaseFragment implements WithdrawView {
    /**
     * Despite its name, this field holds the ListView.
     */
    private ListView refundAdapter;
    private RefundAdapter adapter;
    private WithdrawPresenter presenter;
    private DataLoadingLayout loadingLayout;

    private RecyclerRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadData(), which dereferences them.
        View view = inflater.inflate(R.layout.fragment_refund, null);
        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        // The presenter is created once and kept across view recreation.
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
            presenter = new RefundPresenterImpl(tag, callback, this);
        }
        // Rebinds the presenter to this view's loading layout.
        presenter.setLoadingLayout(loadingLayout);
        refundAdapter.setAdapter(adapter);
        // Existing adapter rows are reused, and a fetch happens only when empty.
        if (adapter == null || adapter.getCount() <= 0) {
            presenter.loadData(true);
        }
    }

    private void initViews(View view) {
        refundAdapter = (ListView) view.findViewById(R.id.lv);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        if(adapter == null) {
            adapter = new RefundAdapter(getActivity());
        }
        refreshLayout = (RecyclerRefreshLayout)view.findViewById(R.id.mysuperswiperefreshlayout);
        CustomRefreshHeaderView customRefreshHeaderView = new CustomRefreshHeaderView(getActivity());
        refreshLayout.setRefreshView(customRefreshHeaderView, customRefreshHeaderView.getCLayoutParams());


        // Pull-to-refresh always asks for a fresh load, and by then the presenter is set.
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
