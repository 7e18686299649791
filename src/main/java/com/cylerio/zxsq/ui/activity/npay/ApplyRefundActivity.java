/*
 * Lets the user pick refund reasons for the order named in the intent and submit the refund.
 * initListener creates the presenter and asks it for reasons, which come back through showReasons
 * into the adapter. The confirm button needs at least one selected reason, then asks for
 * confirmation in a dialog, and only the dialog's positive button submits. The presenter's
 * hideLoading callback is handled as success: it broadcasts refresh actions for the order screens
 * and closes the page.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.order.RefundReasonItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.CommonDialog;
import unnamed.RefundPresenter;
import unnamed.RefundReasonAdapter;
import unnamed.RefundReasonView;
import unnamed.RefundView;
import unnamed.StringUtils3;

/**
 * 申请退款页面
 */
public class ApplyRefundActivity extends CopyOfBaseActivity implements RefundReasonView {

    /**
     * 退款原因数据适配
     */
    private RefundReasonAdapter adapter;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * Created in initListener. It both loads the reasons and submits the refund, so nothing can be
     * submitted before initListener has run.
     */
    private RefundView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void initListener() {
        presenter = new RefundPresenter(this, pageName, this);
        presenter.loadRefundReasons();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // Returns early and leaves orderId null when there is no intent or no extras. A later
        // submit would then send a null order id.
        if (getIntent() == null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        orderId = bundle.getString("order_id");
    }

    @Override
    public void setDialogMessageForPage(String text) {
    }

    @Override
    public void initData() {
        MyListView listView = (MyListView) findViewById(R.id.refund_list_view);
        TextView confirmTv = (TextView) findViewById(R.id.tv_refund_ensure);
        TextView cancalTv = (TextView) findViewById(R.id.tv_not_refund);
        adapter = new RefundReasonAdapter(this, pageName, false);
        listView.setAdapter(adapter);

        cancalTv.setOnClickListener(new BaseClickListener(pageName, "notRefund") {

            @Override
            public void handleClick(View v) {
                finish();
            }
        });

        confirmTv.setOnClickListener(new BaseClickListener(pageName, "ensureRefund") {

            @Override
            public void handleClick(View v) {
                // A selection exists when the adapter's selected ids string is non-empty.
                // Otherwise only a toast is shown and nothing is sent.
                if (!StringUtils3.isEmpty(adapter.getSelectedIds())) {
                    showConfirmDialog("提示", "您确认要退款吗？");
                } else {
                    showToastIfNotEmpty("您还未选择原因呢");
                }
            }
        });
    }

    /**
     * 显示退款确认对话框
     * 
     * @param title 标题
     * @param message 内容
     */
    private void showConfirmDialog(String title, String message) {
        final CommonDialog dialog = CommonDialog.create(this);
        dialog.setTitle(title);
        // The dialog cannot be dismissed by back or outside touch. The negative button closes the
        // whole refund page, not just the dialog.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new BaseClickListener(pageName, "cancle") {

            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        dialog.setPositiveButton("确定", new BaseClickListener(pageName, "ensure") {

            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                // The user id comes from the application's current user, so a logged-in user must
                // be present when the refund is submitted.
                presenter.submitRefund(orderId, ZxsqApplication.getInstance().getUser().getUser_id(),
                        adapter.getSelectedIds());
            }
        });
        dialog.show();
    }

    @Override
    public void initView() {
        // 顶部
        CommonActionBar actionbar = (CommonActionBar) findViewById(R.id.actionBar);
        actionbar.setActionBarTitle(getString(R.string.str_apply_refund));
        actionbar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showReasons(List<RefundReasonItem> reasons) {
        // A null or empty result leaves whatever reasons the adapter already holds.
        if (reasons != null && reasons.size() > 0) {
            adapter.setItems(reasons);
        }
    }

    @Override
    public void hideLoading() {
        // Both broadcasts go out before finish, so order detail and order list screens can reload
        // and show the refunded state.
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        showToastIfNotEmpty("退款成功！");
        finish();
    }
}
