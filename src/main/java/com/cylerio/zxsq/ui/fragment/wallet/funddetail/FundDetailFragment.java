/*
 * Lists one kind of fund record, chosen by an integer mode taken from the arguments. onCreateView
 * inflates the layout, and onViewCreated reads the mode and binds a PaymentListAdapter to the
 * list. It then creates an OrderPaymentPresenterImpl with the mode as a string, a
 * LoadingController over the loading layout, and this fragment as the PaymentListCallback, and
 * starts it with showResult. Results come back through the callback methods, which replace or
 * clear the adapter's rows.
 */
package com.cylerio.zxsq.ui.fragment.wallet.funddetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.List;

import unnamed.DataView;
import unnamed.LoadingController;
import unnamed.OrderPaymentPresenterImpl;
import unnamed.PaymentListAdapter;
import unnamed.PaymentListCallback;

/**
 * 资金明细的一页：支付、退款、提现或返现记录，由列表模式区分
 */
public class FundDetailFragment extends BaseFragment implements PaymentListCallback {

    private static final String KEY_MODE = "mode";

    private int mode;
    private DataLoadingLayout loadingLayout;
    private PaymentListAdapter adapter;
    private DataView presenter;

    public static FundDetailFragment newInstance(int mode) {
        FundDetailFragment fragment = new FundDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fund_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument bundle or key falls back to PaymentListAdapter.payMode.
        mode = getArguments() != null ? getArguments().getInt(KEY_MODE, PaymentListAdapter.payMode) : PaymentListAdapter.payMode;

        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        adapter = new PaymentListAdapter(getActivity(), mode);
        listView.setAdapter(adapter);

        // The adapter is created first, because the controller's hasData reads its count.
        presenter = new OrderPaymentPresenterImpl(String.valueOf(mode), new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public boolean hasData() {
                return adapter.getCount() <= 0;
            }
        }, this);
        presenter.bindLoadingLayout(loadingLayout);
        presenter.showResult(true, String.valueOf(mode));
    }

    @Override
    public void onState(boolean isNetworkError) {
        // Clears the rows on every state report, whether or not it is a network error.
        adapter.clearItems();
    }

    @Override
    public void onMessage(boolean networkError, String message) {
    }

    @Override
    public void onPayments(boolean success, List<OrderPaymentListBean> payments) {
        // Replaces the rows with the given list whatever the success flag says.
        adapter.setItems(payments);
    }
}
