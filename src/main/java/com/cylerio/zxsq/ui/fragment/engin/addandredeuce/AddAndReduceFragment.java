/*
 * Shows the added and reduced items of one order together with their total. onCreateView reads
 * order_no from the arguments, wires the views and then builds the presenter, which starts loading
 * at once. initViews must run first, because the loading callback wraps loadingLayout and
 * onSuccess writes into totalPriceView and the adapter. Error and finish callbacks are ignored.
 */
package com.cylerio.zxsq.ui.fragment.engin.addandredeuce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;

import unnamed.AddAndReduceAdapter;
import unnamed.AddAndReducePresenter;
import unnamed.AddAndReducePresenterImpl;
import unnamed.AddAndReduceView;
import unnamed.LoadingCallback;
import unnamed.DisplayUtils;
import unnamed.AppUtils;

public class AddAndReduceFragment extends BaseFragment implements
        AddAndReduceView {
    private DataLoadingLayout loadingLayout;
    private TextView totalPriceView;
    private MyListView listView;

    private AddAndReduceAdapter adapter;
    private AddAndReducePresenter presenter;

    private String orderNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderNo = getArguments().getString("order_no");
        }

        View view = inflater.inflate(R.layout.fragment_engin_add_and_reduce,
                null);

        initViews(view);
        initPresenter();
        return view;
    }

    private void initPresenter() {
        LoadingCallback loadingCallback = new LoadingCallback(loadingLayout) {
            @Override
            public void onStateChanged(boolean isNetErrorVisibleChanged) {

            }

            @Override
            public boolean canRetry() {
                // Answers true whenever the loading callback asks whether retrying is allowed.
                return true;
            }
        };
        presenter = new AddAndReducePresenterImpl(className, loadingCallback, this);
        // orderNo comes from the "order_no" argument; without arguments the first load is sent
        // with a null order number.
        presenter.loadData(true, orderNo, "0");
    }

    private void initViews(View view) {
        loadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        totalPriceView = (TextView) view.findViewById(R.id.tv_total_price);
        listView = (MyListView) view.findViewById(R.id.my_list_view);

        // An existing adapter is kept when the view is rebuilt, so the same adapter and its items
        // are attached to the new list view.
        if (adapter == null) {
            adapter = new AddAndReduceAdapter(className, getActivity());
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onSuccess(boolean isRefresh, AllAddAndReduce result) {
        // The total passes through AppUtils.fenToYuan with an empty fallback, and
        // DisplayUtils.setTextOrHide chooses between showing that text and hiding the view.
        DisplayUtils.setTextOrHide(totalPriceView,
                AppUtils.fenToYuan(result.getTotal(), ""));
        // Each successful load hands the returned list to the adapter.
        adapter.setItems(result.getList());
    }

    @Override
    public void onError(boolean isRefresh, String message) {

    }

    @Override
    public void onFinish(boolean isRefresh) {

    }

}
