/*
 * Shows the owner comments for one order in a list that never refreshes by itself, with a button
 * that leads to the booking page. parseIntent requires order_id and finishes the page without it;
 * onCreate then builds the views and calls loadEvaluations, which is also wired to the reload
 * control. The full-screen loading and error states are used only while the adapter is empty. Once
 * comments are shown, later failures appear as toasts and the list stays in place.
 */
package com.cylerio.zxsq.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.solution.OwnersEvaluation;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.SolutionCommentAdapter;
import unnamed.PageNavigator;
import unnamed.AppUtils;
import unnamed.DeviceInfoHelper;
import unnamed.ApiCallback;
import unnamed.DialogButtonListener;
import unnamed.ApiManager;

/**
 * 业主评价评论页面
 */
public class OwnersEvaluationActivity extends CopyOfBaseActivity {
    private String orderId;
    private DataLoadingLayout loadingLayout;
    private XListView listView;
    private SolutionCommentAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadEvaluations();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without order_id there is nothing to load, so the page is closed.
        if (getIntent().hasExtra("order_id")) {
            orderId = getIntent().getStringExtra("order_id");
        } else {
            this.finish();
        }
    }

    private void initViews() {
        loadingLayout = ((DataLoadingLayout) findViewById(2131296704));
        // The reload control simply runs loadEvaluations again with the same orderId.
        loadingLayout.setOnReloadClickListener(new DialogButtonListener(pageName, "reload") {
            @Override
            public void handleClick(View v) {
                loadEvaluations();
            }
        });

        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("业主评价");
        actionBar.setLeftImgBtnWithListener(
                R.drawable.global_back_selector,
                new DialogButtonListener(pageName, "goback") {
                    @Override
                    public void handleClick(View v) {
                        OwnersEvaluationActivity.this.finish();
                    }
                });
        findViewById(R.id.ll_submit).setOnClickListener(new DialogButtonListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                // Before the booking page opens, an event object is built whose "addsource" value
                // is the event id for "app_showcase_list" with this page's flags.
                AppUtils.buildJsonObject(new String[]{"addsource"}, new String[]{AppUtils.getEventId(
                        "app_showcase_list", pageFlags)});
                startSubmitPage();
            }
        });
        listView = (XListView) findViewById(R.id.xlist);
        // Pull-to-refresh, pull-to-load and both automatic modes are all turned off, so the list
        // changes only through loadEvaluations.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(false);
        listView.setAutoRefreshEnable(false);
        adapter = new SolutionCommentAdapter(this);
        listView.setAdapter(adapter);
    }

    protected void loadEvaluations() {
        // The full-screen loading state appears only on a first or empty load; a reload over
        // existing comments runs in the background.
        if (adapter.getCount() == 0) {
            loadingLayout.showLoading();
        }
        ApiManager.getInstance().getOwnersEvaluation(orderId).execute(new ApiCallback<BaseResponse<OwnersEvaluation>>() {

            @Override
            public void onSuccess(
                    BaseResponse<OwnersEvaluation> response) {
                loadingLayout.hide();
                // Any non-empty result replaces the list. An empty result shows the "no comments"
                // message only when nothing is on screen, so a reload that returns nothing while
                // five comments are shown keeps those five.
                if (response != null && response.getItems() != null
                        && response.getItems().size() > 0) {
                    adapter.setItems(response.getItems());
                } else if (adapter.getCount() == 0) {
                    loadingLayout.showFailureMessage("抱歉，还没有相关评论！");
                }
                listView.stopRefresh();
            }

            @Override
            public void onFailure(int statusCode,
                                      BaseResponse<OwnersEvaluation> response) {

                listView.stopRefresh();
                // With comments already on screen, the failure is reported as a toast and the list
                // is kept; otherwise the message fills the loading layout.
                if (adapter.getCount() > 0) {
                    showToastIfNotEmpty(response.getMsg());
                    return;
                } else {
                    loadingLayout.showErrorText(response.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable) {
                listView.stopRefresh();
                // The error path uses the same rule: a toast over existing comments, the error
                // text on an empty page.
                if (adapter.getCount() > 0) {
                    showToastIfNotEmpty(throwable.getMessage());
                } else
                    loadingLayout.showErrorText(throwable.getMessage());
            }
        });
    }

    private void startSubmitPage() {
        Bundle bundle = new Bundle();
        // The booking page is opened as a free booking, with this page named as the order source.
        bundle.putBoolean("is_free", true);
        bundle.putString("order_source_name", "app_showcase_detail");
        PageNavigator.startOrderBooking(this, bundle,
                false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_owners_evaluation;
    }
}
