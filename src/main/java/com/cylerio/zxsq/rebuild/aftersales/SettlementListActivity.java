/*
 * Shows a settlement list for one after-sales record and lets the user accept or reject it.
 * parseIntent reads the record id, then initView, initData, initWidget and initListener set up the
 * action bar, find the views and create the adapter, attach the click handlers, and finally build
 * the presenter and start loading. The presenter reports back through the SettlementListView
 * callbacks: summary data fills the refund label, hint and bottom buttons, and items fill the
 * adapter. onSubmitted and setDialogMessageForPage each show a message, set RESULT_OK and close
 * the screen, while item taps open a detail dialog.
 */
package com.cylerio.zxsq.rebuild.aftersales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.SettlementList;
import com.cylerio.api.bean.order.SettlementListItem;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.AppUtils;
import unnamed.AlertDialogBuilder;
import unnamed.BaseClickListener;
import unnamed.CityCache;
import unnamed.LoadingController;
import unnamed.MessageDialog2;
import unnamed.SettlementDialog;
import unnamed.SettlementListContract;
import unnamed.SettlementPackageAdapter;
import unnamed.SettlementPresenter;
import unnamed.StringUtils3;

public class SettlementListActivity extends CopyOfBaseActivity implements SettlementListContract.SettlementListView {

    private CommonActionBar actionBar;

    private LinearListView listView;
    private TextView refundMoney;
    private TextView refundMoneyHint;
    private TextView servicePhone;

    /**
     * Created in initListener, so the agree and not-agree dialogs depend on initListener having
     * run before either button can be used.
     */
    private SettlementPresenter presenter;
    /**
     * Stays null when the intent is null or has no "after_server_id" extra, and is passed
     * unchanged to loadSettlements, confirmList and cancelList.
     */
    private String afterServerId;
    private SettlementPackageAdapter itemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            afterServerId = intent.getStringExtra("after_server_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_list;
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.settlement_list_title);
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(pageName,"goBack") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listView = findViewById(R.id.linear_list_view);
        refundMoney = findViewById(R.id.refund_money_tv);
        refundMoneyHint = findViewById(R.id.refund_money_hint_tv);
        servicePhone = findViewById(R.id.service_phone_tv);
        // The adapter is kept in a field because initWidget attaches its item listener and the
        // loading controller's hasData reads its item count.
        listView.setAdapter(itemAdapter = new SettlementPackageAdapter());

        // Label shown without an amount until onSettlementLoaded fills it in, or hides the view when
        // no refund price arrives.
        refundMoney.setText(getResources().getString(R.string.settlement_list_refund_money));
    }

    @Override
    public void initWidget() {
        // servicePhone and itemAdapter are assigned in initData, so this setup must run after
        // initData or these calls would hit null fields.
        super.initWidget();
        servicePhone.setOnClickListener(new BaseClickListener(pageName, "callServicePhone") {
            @Override
            public void handleClick(View v) {
                callServicePhone();
            }
        });

        itemAdapter.setOnItemClickListener(new SettlementPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SettlementPackageAdapter adapter, int position) {
                // The adapter returns a plain object for the position, so it is cast back to the
                // item type it was filled with in onItemsLoaded.
                SettlementListItem item = (SettlementListItem) adapter.getItem(position);
                showItemDetailDialog(item);
            }
        });

        findViewById(R.id.not_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showNotAgreeDialog();
            }
        });
        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showAgreeDialog();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = findViewById(R.id.page_load);
        // Ties the page_load layout to the adapter: hasData is answered from the adapter's item
        // count, and loading changes need no extra handling here.
        LoadingController controller = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return itemAdapter == null || itemAdapter.getItems().size() == 0;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        };
        // The presenter gets this activity as its view plus the controller, and the first load
        // starts right away with whatever afterServerId holds.
        presenter = new SettlementPresenter(this, controller);
        presenter.loadSettlements(this.afterServerId);
    }

    private void callServicePhone() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this).create();
        dialogBuilder.setTitle("确定要联系客服吗？");
        // The message uses the number read when the dialog is built; the positive button reads
        // CityCache.getServiceTel() again at tap time and dials that value.
        dialogBuilder.setMessage("客服电话：" + CityCache.getServiceTel());
        dialogBuilder.setPositiveButton("确定", new BaseClickListener(pageName, "callPhone") {
            @Override
            public void handleClick(View v) {
                AppUtils.dialPhone(SettlementListActivity.this, CityCache.getServiceTel());
            }
        });
        dialogBuilder.setNegativeButton("取消", new BaseClickListener(pageName, "cancel") {
            @Override
            public void handleClick(View v) {

            }
        });
        dialogBuilder.show();
    }

    private void showNotAgreeDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage(R.string.settlement_not_agree_hint);
        dialog.setPositiveButton(R.string.sure, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only starts the request; the outcome comes back later through onCancelFailed or
                // the other presenter callbacks.
                presenter.cancelList(afterServerId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Each dialog shown in this class is followed by VdsAgent.showDialog, matching the
        // VdsAgent.onClick call at the start of each instrumented click handler.
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void showAgreeDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage(R.string.settlement_agree_hint);
        dialog.setPositiveButton(R.string.sure, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only starts the request; success arrives through onSubmitted and failure through
                // onSubmitFailed.
                presenter.confirmList(afterServerId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void showItemDetailDialog(SettlementListItem item) {
        final SettlementDialog settlementDialog = new SettlementDialog(this);
        settlementDialog.setCloseListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                settlementDialog.dismiss();
            }
        });
        settlementDialog.show();
        VdsAgent.showDialog((Dialog) settlementDialog);
        // The item is bound after show(), which is when Android first runs a dialog's onCreate.
        settlementDialog.bindItem(item);
    }

    @Override
    public void onSettlementLoaded(SettlementList list) {
        // With a refund price present, the label text is followed by a coloured "¥" amount from
        // fenToYuanTwoDecimal, which is given "0.00" as its second argument. Otherwise the whole
        // label is hidden, and nothing in this class shows it again.
        if (!StringUtils3.isEmpty(list.getRefundPrice())) {
            refundMoney.setText(Html.fromHtml(getResources().getString(R.string.settlement_list_refund_money) + "<font color='#ff4646' >¥" + AppUtils.fenToYuanTwoDecimal(list.getRefundPrice(), "0.00") + "</font>"));

        } else {
            refundMoney.setVisibility(View.GONE);
        }

        // Only a state of 1 shows the bottom agree and not-agree buttons and replaces the title;
        // any other value hides them and keeps the title set in initView.
        if (list.getBtnState() == 1) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            actionBar.setActionBarTitle("确认结算清单");
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }

        // The hint line shows the server text as-is and is hidden when that text is empty.
        if (!StringUtils3.isEmpty(list.getRefundTxt())) {
            refundMoneyHint.setText(list.getRefundTxt());
        } else {
            refundMoneyHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemsLoaded(List<SettlementListItem> items) {
        // A null list leaves the adapter untouched, so any items already shown remain.
        if (items != null) {
            itemAdapter.setItems(items);
        }
    }

    @Override
    public void onLoadFailed(int errorNo, String msg) {
        // An empty message is skipped, so the failure gives no visible feedback.
        if (!StringUtils3.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        showMessage(msg);
        // The result is set before finish() so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubmitFailed(int errorNo, String msg) {
        // Shows msg without the empty check used by onLoadFailed and onCancelFailed.
        showMessage(msg);
    }

    @Override
    public void onSubmitted(String msg) {
        showMessage(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelFailed(int errorNo, String msg) {
        if (!StringUtils3.isEmpty(msg)) {
            showMessage(msg);
        }
    }

}
