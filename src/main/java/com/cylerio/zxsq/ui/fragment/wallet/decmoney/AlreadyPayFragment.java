/*
 * Shows the user's already-paid decoration payments in a pull-to-refresh list and lets a deposit
 * payment be refunded. loadData fetches the list on every resume and on each pull, switching the
 * loading layout between loading, empty, error and content states. The handler is passed to the
 * adapter. A what 1 message carrying a DecorationMoney opens a confirmation for a deposit stage.
 * After confirmation, applyRefund sends the request and reloads the list on success.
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
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import unnamed.Logger;
import unnamed.AlertDialogBuilder;
import unnamed.HttpCallback;
import unnamed.DecorationMoneyRequest;
import unnamed.ApplyRefundRequest;
import unnamed.ClickListener;
import unnamed.AlreadyPayAdapter;

public class AlreadyPayFragment extends BaseFragment {
    private AlreadyPayAdapter adapter;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread, so dialogs can be shown from handleMessage. Only what 1 is acted
     * on, and its obj must be a DecorationMoney.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final DecorationMoney money = (DecorationMoney) msg.obj;
                    // Only the deposit stages can be refunded
                    if (money.getOrder_pay_stage().equals("10") || money.getOrder_pay_stage().equals("11")) {
                        AlertDialogBuilder dialog1 = new AlertDialogBuilder(AlreadyPayFragment.this.getActivity()).create();
                        dialog1.setMessage("确定要退款吗？");
                        dialog1.setPositiveButton("确定", new ClickListener(AlreadyPayFragment.this.pageName, "refund") {
                            @Override
                            public void onViewClick(View v) {
                                // money is final and captured, so the finance id refunded is the
                                // one from this message's item, even if other messages arrive
                                // before the click.
                                AlreadyPayFragment.this.applyRefund(money.getOrder_finance_id());
                            }
                        });
                        dialog1.setNegativeButton("取消", new ClickListener(AlreadyPayFragment.this.pageName, "cancle") {
                            @Override
                            public void onViewClick(View v) {
                            }
                        });
                        dialog1.show();
                        // Returning here keeps the not-a-deposit toast from showing after the
                        // dialog.
                        return;
                    }
                    AlreadyPayFragment.this.showToast("只有定金才可以使用退款");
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
        View view = inflater.inflate(R.layout.fragment_already_pay, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("++++++++++++++++++++++++++AlreadyPayFragment:onResume()");
        // Reloading on every resume means that returning from another page always refetches the
        // paid list.
        loadData();
    }

    private void initView(View view) {
        this.listView = (XListView) view.findViewById(R.id.xlv_fragment_already_pay);
        this.loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        // The adapter is given this fragment's handler, which is where messages with what 1 are
        // handled.
        this.adapter = new AlreadyPayAdapter(this.pageName, getActivity(), this.handler);
        this.listView.setAdapter(this.adapter);
        // Only pull-to-refresh is on; loading more is off, so there is no paging to continue.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(true);
        this.listView.setAutoLoadMoreEnable(false);
        this.listView.setAutoRefreshEnable(true);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                AlreadyPayFragment.this.loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadData() {
        // This fragment passes "1" where StayPayFragment passes "0"; that argument is the only
        // difference between their list requests.
        DecorationMoneyRequest request = new DecorationMoneyRequest(getActivity(), "1");
        request.setCallback(this.requestTag, new HttpCallback<DecorationMoneyItem>() {
            @Override
            public void onStart() {
                AlreadyPayFragment.this.loadingLayout.showLoading();
            }

            @Override
            public void onSuccess(DecorationMoneyItem result) {
                // A null result, a null item list or zero items all show the empty message, and
                // the adapter keeps its previous rows behind it.
                if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
                    AlreadyPayFragment.this.loadingLayout.showEmpty("您还没有装修款的相关信息");
                    return;
                }
                AlreadyPayFragment.this.loadingLayout.showContent();
                AlreadyPayFragment.this.adapter.setList(result.getItems());
            }

            @Override
            public void onFailure(int code, String message) {
                AlreadyPayFragment.this.loadingLayout.showError(message);
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh indicator when the request finishes, whether it was
                // started by a pull or by onResume.
                AlreadyPayFragment.this.listView.stopRefresh();
            }
        });
        request.send();
    }

    private void applyRefund(String orderFinanceId) {
        ApplyRefundRequest req = new ApplyRefundRequest(getActivity(), orderFinanceId);
        req.setCallback(this.requestTag, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AlreadyPayFragment.this.showToast("申请退款成功");
                // Reloads so the refunded payment's new state is shown without waiting for a
                // resume.
                AlreadyPayFragment.this.loadData();
            }

            @Override
            public void onFailure(int code, String message) {
                AlreadyPayFragment.this.showToast(message);
            }

            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog is shown while the refund request runs; onFinish hides it.
                AlreadyPayFragment.this.showLoadingDialog("请稍等...");
            }

            @Override
            public void onFinish() {
                AlreadyPayFragment.this.hideLoadingDialog();
            }
        });
        req.send();
    }
}
