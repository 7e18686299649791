/*
 * Shows the progress list of one after-sales service, using the id read from the launching intent.
 * ScheduleListPresenter does the loading, both when the screen is set up and on each
 * pull-to-refresh. It answers through onScheduleLoaded, which fills the header texts and the
 * adapter, or through onListFailed. Both callbacks stop the refresh spinner. The presenter is
 * created in initListener, and onRefresh relies on it being set.
 */
package com.cylerio.zxsq.rebuild.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.order.ScheduleListInfo;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.LoadingController;
import unnamed.ScheduleListAdapter;
import unnamed.ScheduleListContract;
import unnamed.ScheduleListPresenter;
import unnamed.StringUtils3;

/**
 * 售后进度列表界面
 */
public class AfterSalesScheduleActivity extends CopyOfBaseActivity implements RecyclerRefreshLayout.OnRefreshListener
        , ScheduleListContract.ScheduleListView {


    private ScheduleListPresenter presenter;
    /**
     * Default id, replaced in parseIntent whenever an intent is present, even by null when the
     * extra is missing.
     */
    private String afterServerId = "25";
    private TextView serviceIdTextView;
    private TextView addTimeTextView;
    private ScheduleListAdapter adapter;
    private RecyclerRefreshLayout refreshLayout;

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
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) this.findViewById(R.id.action_bar_view);
        actionBar.setActionBarTitle(R.string.schedule_list_title);// 设置标题
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(this.pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        serviceIdTextView = (TextView) findViewById(R.id.service_id_tv);
        addTimeTextView = (TextView) findViewById(R.id.add_time_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The same adapter instance is later read by the loading controller and filled in
        // onScheduleLoaded.
        recyclerView.setAdapter(adapter = new ScheduleListAdapter());

        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.sr_listview_framelayout);
        CustomRefreshHeaderView customRefreshHeaderView = new CustomRefreshHeaderView(this);
        // The custom header view supplies its own layout params for the refresh layout.
        refreshLayout.setRefreshView(customRefreshHeaderView, customRefreshHeaderView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(2131297678);
        // Wraps the loading layout. hasData is answered from whether the adapter's item list is
        // empty, and loading-state changes are ignored.
        LoadingController controller = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return adapter.getScheduleItems().size() == 0;
            }

            @Override
            public void onLoadingChanged(boolean loading) {
                // do nothing
            }
        };
        presenter = new ScheduleListPresenter(this, controller);
        // Starts the first load right after the presenter exists, making the same call that a
        // pull-to-refresh makes.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sales_schedule;
    }

    @Override
    public void onScheduleLoaded(ScheduleListInfo scheduleListInfo) {
        // The spinner is stopped whether or not the result has content.
        refreshLayout.setRefreshing(false);
        ScheduleListInfo.ScheduleInfo info = scheduleListInfo.getInfo();
        List<ScheduleListInfo.ScheduleItem> list = scheduleListInfo.getList();
        // A missing info block hides the whole top layout. A present one hides only the field
        // whose text is empty. Views are only hidden here and never made visible again, so a later
        // refresh that has the text does not bring a hidden view back.
        if (info != null) {
            if (!StringUtils3.isEmpty(info.getSupportNo())) {
                // The service number is formatted into the schedule_list_service_id string
                // resource. The add time below uses schedule_list_add_time the same way.
                serviceIdTextView.setText(String.format(getString(R.string.schedule_list_service_id), info.getSupportNo()));
            } else {
                serviceIdTextView.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(info.getAddTime())) {
                addTimeTextView.setText(String.format(getString(R.string.schedule_list_add_time), info.getAddTime()));
            } else {
                addTimeTextView.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.top_layout).setVisibility(View.GONE);
        }
        // A null list hides the list section, while an empty, non-null list is still handed to the
        // adapter.
        if (list != null) {
            adapter.setScheduleItems(list);
        } else {
            findViewById(R.id.list_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onListFailed(int code, String msg) {
        // The error code and message are not used, and the current list stays as it was.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.loadScheduleList(afterServerId);
    }
}
