/*
 * Shows decoration payments still to be paid in a pull-to-refresh list and opens
 * NewOrderPayActivity for one of them. loadData runs on every resume and on each pull, moving the
 * loading layout through loading, empty, error and content states. The adapter receives the
 * handler. A what 1 message carrying a DecorationMoney is turned into a bundle describing that
 * payment for the pay page.
 */
package com.cylerio.zxsq.ui.fragment.wallet.decmoney;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.wallet.decmoney.DecorationMoney;
import com.cylerio.zxsq.http.bean.wallet.decmoney.DecorationMoneyItem;
import com.cylerio.zxsq.ui.activity.npay.NewOrderPayActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.HttpCallback;
import unnamed.DecorationMoneyRequest;
import unnamed.StayPayAdapter;

public class StayPayFragment extends BaseFragment {
    private StayPayAdapter adapter;
    /**
     * Bound to the creating thread's looper, normally the main thread, so the activity is started
     * from handleMessage on that thread; any what other than 1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DecorationMoney item = (DecorationMoney) msg.obj;
                    Bundle params = new Bundle();
                    // String concatenation turns the order id into a String whatever type the
                    // getter returns.
                    params.putString("order_id", "" + item.getOrder_id());
                    // The amount, stage, deadline and finance id of this item are passed under
                    // these keys alongside the order id.
                    params.putString("pay_money", item.getAmount());
                    params.putString("pay_stage", item.getOrder_pay_stage());
                    params.putString("time_end", item.getEnd_time());
                    params.putString("finance_id", item.getOrder_finance_id());
                    PageNavigator.startActivity(StayPayFragment.this.getActivity(), NewOrderPayActivity.class, params, false);
                    return;
                default:
                    return;
            }
        }
    };
    private XListView listView;
    private DataLoadingLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stay_pay, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        this.listView = (XListView) view.findViewById(R.id.xlv_fragment_stay_pay);
        this.loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        this.adapter = new StayPayAdapter(this.pageName, getActivity(), this.handler);
        this.listView.setAdapter(this.adapter);
        this.listView.setPullLoadEnable(false);
        // Only pull-to-refresh is enabled; loading more is off, so no paging happens.
        this.listView.setPullRefreshEnable(true);
        this.listView.setAutoLoadMoreEnable(false);
        this.listView.setAutoRefreshEnable(true);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StayPayFragment.this.loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("++++++++++++++++++++++++++StayPayFragment:onResume()");
        // Refetching on each resume means that coming back from the pay page shows the list as the
        // server now has it.
        loadData();
    }

    private void loadData() {
        // Passes "0" where AlreadyPayFragment passes "1"; the rest of the request and its callback
        // match that fragment.
        DecorationMoneyRequest req = new DecorationMoneyRequest(getActivity(), "0");
        req.setCallback(this.requestTag, new HttpCallback<DecorationMoneyItem>() {
            @Override
            public void onStart() {
                StayPayFragment.this.loadingLayout.showLoading();
            }

            @Override
            public void onSuccess(DecorationMoneyItem result) {
                // A null result, a null item list or an empty list all show the empty message, and
                // the adapter keeps whatever rows it had.
                if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
                    StayPayFragment.this.loadingLayout.showEmpty("您还没有装修款的相关信息");
                    return;
                }
                StayPayFragment.this.loadingLayout.showContent();
                StayPayFragment.this.adapter.setList(result.getItems());
            }

            @Override
            public void onFailure(int code, String message) {
                StayPayFragment.this.loadingLayout.showError(message);
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh indicator once the request finishes.
                StayPayFragment.this.listView.stopRefresh();
            }
        });
        req.send();
    }
}
