/*
 * Lists the acceptance phases of one order and opens the detailed report for a phase that has
 * passed. initView sets up the action bar, and initData wires the list, its adapter and the click
 * handling, then either shows reports already held or calls loadReports. loadReports fetches the
 * phase list for the orderId read in parseIntent. A click on a phase whose status name contains
 * "合格" and whose stage and node ids are both set starts AcceptanceReportActivity with node_id,
 * stage_id and title, the keys that page reads.
 */
package com.cylerio.zxsq.ui.activity.solution;

import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.CheckReportBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.CheckReportAdapter;
import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.DialogButtonListener;
import unnamed.BaseItemClickListener;
import unnamed.ApiManager;

/**
 * 工地验收报告
 */
public class CheckReportActivity extends CopyOfBaseActivity {

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private MyListView listView;

    private CheckReportAdapter adapter;

    private String orderId;

    /**
     * When this holds items at initData time they are shown directly and no request is made.
     */
    private List<CheckReportBean> reports;

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.report_action_bar);
        actionBar.setActionBarTitle("工地验收报告");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        listView = (MyListView) findViewById(R.id.lv);

        // The listener reads the adapter field at click time, so assigning the adapter a few lines
        // below is early enough.
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "checkReportItemClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckReportBean item = adapter.getItem(position);
                if (item != null) {
                    // Only phases whose status name contains "合格" open a report; clicks on any
                    // other row do nothing.
                    if (item.getStatus_name() != null && item.getStatus_name().contains("合格")) {

                        // Both ids are required because the report page uses them as the keys of
                        // its request.
                        if (item.getStage_id() != null && item.getNode_id() != null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("node_id", item.getNode_id());
                            bundle.putString("stage_id", item.getStage_id());
                            bundle.putString("title", item.getNode_name());
                            PageNavigator.startActivity(CheckReportActivity.this, AcceptanceReportActivity.class, bundle, false);
                        }
                    }
                }
            }
        });

        adapter = new CheckReportAdapter(this);
        listView.setAdapter(adapter);

        if (reports != null && reports.size() > 0) {
            adapter.setItems(reports);
        }

        if (this.reports != null && this.reports.size() > 0)
            adapter.setItems(this.reports);
        else
            loadReports();
    }

    private void loadReports() {
        loadingLayout.showLoading();
        // The request is keyed by orderId, which stays null when the intent carried no extras.
        ApiManager.getInstance().getForemanApi().getAcceptanceReportPhaseList(orderId)
                .execute(new ApiCallback<BaseResponse<CheckReportBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<CheckReportBean> response) {
                        loadingLayout.hide();
                        // A non-empty item list replaces the adapter's contents; an empty one
                        // shows the empty state instead.
                        if ((response).items.size() > 0)
                            adapter.setItems(response.items);
                        else {
                            loadingLayout.showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse<CheckReportBean> response) {
                        // On failure the server's message is shown in the loading layout's error
                        // text.
                        loadingLayout.showErrorText(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingLayout.showErrorText(throwable.getMessage());
                    }
                });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.getExtras() != null) {
            // The lookup defaults to null when the extras lack "order_id".
            orderId = intent.getExtras().getString("order_id", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image memory cache is cleared when the page is destroyed, releasing the images its
        // list loaded.
        ImageLoadOptions.Companion.clearMemoryCache();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_report;
    }
}
