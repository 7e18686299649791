/*
 * Shows the items of a minor check stage and lets the user accept or reject it. The host supplies
 * ids through setOrderIds and data through bindMinor, which must come after onCreateView because
 * it touches bottomLayout and the adapter. Each button either acts at once or, when the stage
 * carries a positive check cost, records the choice in pendingAction and asks through a dialog
 * whether to modify fees first. Acceptance goes through the presenter, whose showLoading callback
 * broadcasts order refreshes, finishes the check activities and opens the evaluation page;
 * rejection opens CheckOpinionActivity.
 */
package com.cylerio.zxsq.ui.fragment.engin.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.hz.R;
import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.zxsq.rebuild.check.EnginCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.check.CheckOpinionActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.BroadcastHelper;
import unnamed.CheckConfirmDialog;
import unnamed.StageCheckAdapter;
import unnamed.CheckActionListener;
import unnamed.CheckActionPresenter;
import unnamed.CheckInfoView;
import unnamed.ClickListener;
import unnamed.LoadingCallback;
import unnamed.ErrorLogger;
import unnamed.StringUtils3;

public class CheckMinorFragment extends BaseFragment  implements CheckInfoView  {
  private DataLoadingLayout loadingLayout;

    private String orderId;

    private String nodeId;
    private CheckActionListener presenter;

    private ListView listView;
    private StageCheckAdapter adapter;

    private LinearLayout bottomLayout;

    /**
     * Codes stored in pendingAction, which starts at -1 for no choice yet; the dialog's cancel
     * button reads it to decide what to do.
     */
    public final int actionAccept = 1;
    public final int actionDisAccept = 2;

    /**
     * Stays 0 until bindMinor parses a non-empty check_cost, so before any binding both buttons
     * act without the dialog.
     */
    private int checkCost = 0;
    private int pendingAction = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_check_minor,
                null);
        initViews(view);
        initPresenter();
        return view;
    }

    private void initPresenter() {
        LoadingCallback loadingCallback = new LoadingCallback(null) {
            @Override
            public void onStateChanged(boolean isNetErrorVisibleChanged) {

            }

            @Override
            public boolean canRetry() {
                return true;
            }
        };
        // The presenter is only created here; no request goes out until the user accepts, and the
        // shown data arrives through bindMinor.
        presenter = new CheckActionPresenter(className, loadingCallback, this);
    }

    public void setOrderIds(String orderId, String nodeId) {
    	this.orderId = orderId;
    	this.nodeId = nodeId;
    }

    public void bindMinor(CheckMinor minor) {
        if (minor != null) {
            if (!StringUtils3.isEmpty(minor.getCheck_cost())) {
                // The cost must be integer text: "150" gives 150, while text such as "12.5" makes
                // Integer.parseInt throw NumberFormatException.
                checkCost = Integer.parseInt(String.valueOf(minor.getCheck_cost()));
            }
            // The accept and reject bar is shown only when stage_status equals "2"; an empty or
            // any other value hides it.
            if (!StringUtils3.isEmpty(minor.getStage_status()) && minor.getStage_status().equals("2")) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // The status is passed on even when the list is null, in which case setItems is
            // skipped.
            adapter.setStatus(minor.getStatus());
            if (minor.getList() != null) {
                adapter.setItems(minor.getList());
            }
        }
    }

    private void initViews(View view) {
        loadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new StageCheckAdapter(getActivity());
        listView.setAdapter(adapter);
        // 底部布局
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        bottomLayout.setVisibility(View.GONE);
        view.findViewById(R.id.btn_ok).setOnClickListener(
                new ClickListener(className, "accept") {
                    @Override
                    public void onViewClick(View view) {
                        // Zero or negative cost submits the acceptance straight away; with
                        // check_cost "150" the tap stores actionAccept and shows the dialog
                        // instead.
                        if (checkCost <= 0) {
                            presenter.submitEvaluation(true, orderId, nodeId, "");
                        } else {
                            pendingAction = actionAccept;
                            showConfirmDialog();
                        }
                    }
                });
        view.findViewById(R.id.btn_no_ok).setOnClickListener(
                new ClickListener(className, "disAccept") {
                    @Override
                    public void onViewClick(View view) {
                            if (checkCost <= 0) {
                                // Without both ids the tap does nothing; the opinion page is
                                // opened with order_if_check_qualify set to false.
                                if (!StringUtils3.isEmpty(orderId) && !StringUtils3.isEmpty(nodeId)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("order_if_check_qualify", false);
                                    bundle.putString("order_id", orderId);
                                    bundle.putString("node_id", nodeId);
                                    PageNavigator.startActivity(CheckMinorFragment.this, CheckOpinionActivity.class, bundle, false);
                                }
                            } else {
                                pendingAction = actionDisAccept;
                                showConfirmDialog();
                            }
                    }
                });
    }

    @Override
    public void showLoading(boolean isRefresh) {
        // When the presenter calls this, two refresh broadcasts go out, both check activities are
        // finished through ActivityStack, and the evaluation page opens with is_measure false and
        // the current ids.
        BroadcastHelper.sendBroadcast(getActivity(),"action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(getActivity(),"action_order_refresh");
        ActivityStack.getInstance().finishActivity(EnginCheckActivity.class);
        ActivityStack.getInstance().finishActivity(MainCheckActivity.class);
       	Bundle bundle = new Bundle();
    	bundle.putString("order_id",orderId);
    	bundle.putString("node_id",nodeId);
        bundle.putBoolean("is_measure", false);
    	PageNavigator.startActivity(this, NewEvaluationActivity.class, bundle, true);
    }

    @Override
    public void showLoadError(boolean isRefresh, String message) {
        showMessage(message);
        // Every submit failure is logged, even though only accepting calls submitEvaluation.
        ErrorLogger.log(className, "3", "用户点击验收合格，接口访问失败:" + message);
    }

    @Override
    public void showEmpty(boolean isRefresh) {

    }

    @Override
    public void showSubmitError(boolean isRefresh, String message) {

    }

    @Override
    public void showCheckInfo(boolean isRefresh, CheckInfo info) {

    }

    @Override
    public void showDetailError(boolean isRefresh, String message) {

    }

    /**
     * Built anew on each paid tap; touches outside the dialog do not dismiss it.
     */
    private void showConfirmDialog() {
        final CheckConfirmDialog dialog = new CheckConfirmDialog(getActivity());
        dialog.setMessage(R.string.check_minor_hint);
        dialog.setMessageTextSize(2, 14.0F);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getResources().getString(R.string.check_minor_sure), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("node_id", nodeId);
                // The confirm button only opens fee modification with the ids; nothing is
                // submitted and pendingAction is left as it was.
                PageNavigator.startActivity(CheckMinorFragment.this, FeeModifyActivity.class, bundle, false);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.check_minor_cancel), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Cancelling the fee prompt carries out the stored choice: actionAccept submits
                // the acceptance, and actionDisAccept opens the opinion page if both ids are set.
                // pendingAction keeps its value afterwards until a later paid tap sets it again.
                if (pendingAction == actionAccept) {
                        presenter.submitEvaluation(true, orderId, nodeId, "");
                } else if (pendingAction == actionDisAccept) {
                        if (!StringUtils3.isEmpty(orderId) && !StringUtils3.isEmpty(nodeId)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("order_if_check_qualify", false);
                            bundle.putString("order_id",orderId);
                            bundle.putString("node_id",nodeId);
                            PageNavigator.startActivity(CheckMinorFragment.this,CheckOpinionActivity.class,bundle,false);
                        }
                }
            }
        });
        dialog.show();
    }
}
