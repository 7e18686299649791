/*
 * Shows the delay records of one schedule change item in a list and lets the user approve or
 * reject each one. onViewCreated reads the item from the "showItem" argument and the user and
 * order ids from the hosting ScheduleChangeRecordActivity, then builds the adapter. A tap from the
 * adapter reaches onActionClick, which stores the row, delay id and result before submitCheck
 * sends them through CheckSubmitPresenter. The presenter answers through showMessage, which on
 * "200" updates that row's status, redraws it, notifies the listener and broadcasts an order
 * detail refresh.
 */
package com.cylerio.zxsq.ui.fragment.engin.changerecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.ChangeRecordItem;
import com.cylerio.api.bean.order.DelayReason;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.engin.arrange.ScheduleChangeRecordActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastHelper;
import unnamed.CheckSubmitPresenter;
import unnamed.Logger;
import unnamed.MessageView;
import unnamed.ScheduleChangeRecordAdapter;

public class ChangeRecordFragment extends BaseFragment implements ScheduleChangeRecordAdapter.ActionListener, MessageView {

    private CheckSubmitPresenter presenter;
    private DataLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private List<DelayReason> delayReasons;
    /**
     * "1" when the tapped button reads "同意", otherwise "0"; written in onActionClick and read
     * again by showMessage through toCheckStatus.
     */
    private String checkResult;
    private String orderId;
    private String delayId;
    private String userId;
    private ScheduleChangeRecordAdapter adapter;
    /**
     * Row index of the last action, kept so showMessage can update the same row when the
     * presenter's answer arrives.
     */
    private int position;

    /**
     * Must be set through setOnRecordChangedListener before any submission succeeds, because
     * showMessage calls it directly on "200".
     */
    private OnRecordChangedListener listener;
    private ChangeRecordItem changeRecordItem;

    public static interface OnRecordChangedListener {
        void onRecordChanged();
    }

    public ChangeRecordFragment() {

    }

    public void setOnRecordChangedListener(OnRecordChangedListener listener) {
        this.listener = listener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a ChangeRecordItem under "showItem", and the host must be a
        // ScheduleChangeRecordActivity or the casts below throw.
        changeRecordItem = (ChangeRecordItem) getArguments().getSerializable("showItem");
        userId = ((ScheduleChangeRecordActivity) getActivity()).getScheduleUserId();
        orderId = ((ScheduleChangeRecordActivity) getActivity()).getOrderId();
        loadingLayout = (DataLoadingLayout) view.findViewById(2131296705);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        // init recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_change_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        delayReasons = new ArrayList<>();


        // set adapter
        if (changeRecordItem !=null && changeRecordItem.getDelay_list().size()>0) {
            delayReasons = changeRecordItem.getDelay_list();
            // A null node name is passed to the adapter as an empty string.
            String nodeName = changeRecordItem.getNode_name() == null ? "" : changeRecordItem.getNode_name();
            adapter = new ScheduleChangeRecordAdapter(getActivity(), delayReasons, nodeName, this);
            recyclerView.setAdapter(adapter);
            loadingLayout.hide();
        } else {
            loadingLayout.showErrorMessage("暂无工期变更记录！");
        }

    }

    private void submitCheck() {
        // A new presenter is built for each submission, bound to this fragment as its MessageView.
        presenter = new CheckSubmitPresenter(getActivity(), this);
        presenter.submitCheck(userId, orderId, delayId, checkResult);
    }


    @Override
    public void onActionClick(View view, final int position) {

        TextView check = (TextView) view;
        delayId = delayReasons.get(position).getDid();
        // The button text picks the result: "同意" gives "1", any other text gives "0".
        String sureText = check.getText() + "";
        if ("同意".equals(sureText)) {
            checkResult = "1";
        } else {
            checkResult = "0";
        }
        Logger.logDebug("check延期数据mDid" + delayId + ",mCheck" + checkResult + ",userId"
                + userId + ",orderId" + orderId);
        this.position = position;
        submitCheck();
    }

    @Override
    public void showMessage(String str) {
        // Only "200" counts as success; any other string shows a failure toast and leaves the row
        // unchanged.
        if ("200".equals(str)) {
            delayReasons.get(position).setStatus(toCheckStatus(checkResult));
            adapter.notifyItemChanged(position);
            listener.onRecordChanged();
            // 刷新订单详情页面数据
            if (getActivity() != null) {
                BroadcastHelper.sendBroadcast(getActivity(), "action_refresh_order_detail");
            }
        } else {
            showToast("操作失败");
        }
    }

    /**
     * Maps "1" to status "1" and anything else to "-1", showing the matching toast as a side
     * effect.
     */
    private String toCheckStatus(String checkResult) {
        if (checkResult.equals("1")) {
            showToast("已同意");
            return "1";
        } else {
            showToast("已拒绝");
            return "-1";
        }
    }
}
