/*
 * Shows the construction schedule for one order and lets the user accept or reject it. Without an
 * order id in the intent, the screen toasts and finishes. Pulling or auto-refreshing the XListView
 * calls onRefresh, which asks PlanCheckPresenter for the plan with the signed-in user's id, and
 * showPlanCheck then fills a header with planned and actual days and the adapter with the plan
 * rows. The accept and reject buttons open confirmation dialogs that call confirmPlan, and the
 * submitting flag blocks further calls while it is set. A successful result broadcasts order
 * refreshes and closes the page.
 */
package com.cylerio.zxsq.ui.activity.engin.arrange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.order.PlanCheck;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.LoadingController;
import unnamed.MessageDialog2;
import unnamed.PageNavigator;
import unnamed.PlanCheckAdapter;
import unnamed.PlanCheckContract;
import unnamed.PlanCheckPresenter;
import unnamed.StringUtils3;

public class PlanCheckActivity extends CopyOfBaseActivity implements PlanCheckContract.PlanCheckView, XListView.OnListDataListener {

    private PlanCheckAdapter adapter;

    private PlanCheckPresenter presenter;
    private XListView listView;
    private TextView thinkDaysText;
    private TextView projectDaysText;

    /**
     * Order whose schedule is shown. It is sent with every checkPlan and confirmPlan call and
     * passed on to the change-record page.
     */
    private String orderId;

    private CommonActionBar actionBar;
    /**
     * Set by onFinish and cleared by setDialogMessageForPage or showAlert. While it is true, the
     * dialogs close without calling confirmPlan.
     */
    private boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
        }
        // An empty or missing order id ends the screen at once, since every request needs it.
        if (StringUtils3.isEmpty(orderId)) {
            showToastIfNotEmpty("无法查看排期信息！");
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = findViewById(R.id.common_actionbar);
        actionBar.setActionBarTitle("施工工期");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
        // Opens ScheduleChangeRecordActivity for the same order. This button's colour is switched
        // by showPlanCheck and showError.
        actionBar.setRightTxtBtnWithListener("变更记录", new BaseClickListener(pageName, "scheduleChangeRecord") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                PageNavigator
                        .startActivity(PlanCheckActivity.this, ScheduleChangeRecordActivity.class, bundle, false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listView = (XListView) findViewById(R.id.plan_check_list);
        // The header holds the planned and actual day counts and sits above the adapter rows.
        View headView = View.inflate(this, R.layout.plan_check_header_layout, null);
        thinkDaysText = headView.findViewById(R.id.tv_think_days);
        projectDaysText = headView.findViewById(R.id.tv_project_total_days);
        listView.addHeaderView(headView);
        listView.setPullLoadEnable(false);
        // Only pull-to-refresh is on, with auto refresh, and this activity is the listener, so
        // data loads through onRefresh. Load-more is off, and onLoadMore is empty.
        listView.setPullRefreshEnable(true);
        listView.setAutoRefreshEnable(true);
        listView.setAutoLoadMoreEnable(false);
        listView.setXListViewListener(this);
        // Created with null data. Rows come only from replaceItems in showPlanCheck.
        adapter = new PlanCheckAdapter(this, null);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = findViewById(R.id.ll_load_progress);
        // hasData answers true while the adapter is missing or has no rows, and false once rows
        // are present. onLoadingChanged does nothing.
        LoadingController loadingViewWrapper = new LoadingController(loadingLayout) {

            @Override
            public boolean hasData() {
                return adapter == null || adapter.getCount() == 0;
            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        };
        presenter = new PlanCheckPresenter(this, loadingViewWrapper);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        findViewById(R.id.btn_ok).setOnClickListener(new BaseClickListener(pageName, "showAcceptDialog") {
            @Override
            public void handleClick(View v) {
                // The adapter is set in initData, so this check matters only for a click that
                // comes before it.
                if (adapter != null) {
                    showAcceptDialog();
                }
            }
        });

        findViewById(R.id.btn_no_ok).setOnClickListener(new BaseClickListener(pageName, "showDisAcceptDialog") {
            @Override
            public void handleClick(View v) {
                if (adapter != null) {
                    showDisAcceptDialog();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reads the user from the application instance on each call, so every refresh uses the
        // currently signed-in user.
        String userId = ZxsqApplication.getInstance().getUser().getUser_id();
        presenter.checkPlan(orderId, userId);
    }

    @Override
    public void showPlanCheck(PlanCheck planCheck) {
        listView.stopRefresh();
        listView.stopLoadMore();
        actionBar.getmTxtBtnRight().setTextColor(actionBar.getEndColor());
        // An empty work_day shows "暂未排期" and an empty work_day_real shows "未施工". Otherwise the
        // value is printed with the "天" suffix, so "12" gives "12天".
        thinkDaysText.setText(StringUtils3.isEmpty(planCheck.getWork_day()) ? "暂未排期" : String.format("%s天", StringUtils3.defaultIfEmpty(planCheck.getWork_day(), "0")));
        projectDaysText.setText(StringUtils3.isEmpty(planCheck.getWork_day_real()) ? "未施工" : String.format("%s天", StringUtils3.defaultIfEmpty(planCheck.getWork_day_real(), "0")));
        // The weekend-off hint is shown for "1" and hidden for any other value, while an empty
        // value leaves it as it was.
        if (!StringUtils3.isEmpty(planCheck.getWeekend_off())) {
            findViewById(R.id.weekend_off_hint).setVisibility(planCheck.getWeekend_off().equals("1") ? View.VISIBLE : View.GONE);
        }
        // A null list keeps the rows from the previous load.
        if (planCheck.getList() != null) adapter.replaceItems(planCheck.getList());
    }

    @Override
    public void setLoading(boolean loading) {
        listView.stopLoadMore();
        // Toggles the separate progress bar, and stops the list's load-more footer in both cases.
        findViewById(R.id.pb_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinish() {
        submitting = true;
    }

    /**
     * The message is not shown. The page sends two broadcasts so order detail and order list
     * screens refresh, then closes.
     */
    @Override
    public void setDialogMessageForPage(String message) {
        submitting = false;
        BroadcastHelper.sendBroadcast(PlanCheckActivity.this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(PlanCheckActivity.this, "action_order_refresh");
        finish();
    }

    @Override
    public void showAlert(String message) {
        submitting = false;
        showToastIfNotEmpty(message);
    }

    @Override
    public void showError(int code, String error) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // A code of 0 stops the indicators without a toast, and any other code also shows the
        // error text. The right button turns grey either way.
        if (code != 0) {
            showToastIfNotEmpty(error);
        }
        actionBar.getmTxtBtnRight().setTextColor(getResources().getColor(R.color.color_666666));
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Accepting sends confirmPlan with true. The dialog closes before the submitting check, so a
     * click while submitting is set only dismisses it. The shown dialog is also reported to
     * VdsAgent.
     */
    private void showAcceptDialog() {
        final MessageDialog2 dialog = MessageDialog2.create(PlanCheckActivity.this);
        dialog.setMessage("同意排期后工长将按此排期为您施工！");
        dialog.setPositiveButton("同意排期", new BaseClickListener(pageName, "agree") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                if (!submitting) {
                    presenter.confirmPlan(orderId,true);
                }
            }
        });
        dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(pageName, "dismiss") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Follows the same flow as showAcceptDialog but sends false to reject the schedule.
     */
    private void showDisAcceptDialog() {
        final MessageDialog2 dialog = MessageDialog2.create(PlanCheckActivity.this);
        dialog.setMessage("不同意当前排期，可与工长重新沟通排期！");
        dialog.setPositiveButton("不同意排期", new BaseClickListener(pageName, "disagree") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                if (!submitting) {
                    presenter.confirmPlan(orderId,false);
                }
            }
        });
        dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(pageName, "dismiss") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_check;
    }
}
