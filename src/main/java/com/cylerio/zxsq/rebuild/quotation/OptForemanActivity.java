/*
 * Lists foremen for an order and forwards the user's choice to QuotationConfirmationOrderActivity.
 * parseIntent reads the order id and the quotation info, and initData sets up the list and
 * adapter. initListener builds the presenter and starts the first load through onRefresh. The
 * presenter reports back through onForemenLoaded, onError and setDialogMessageForPage. Both the
 * measure button and a tapped list item open the same confirmation page with the quotation info
 * and order id; only a tapped item also adds the foreman.
 */
package com.cylerio.zxsq.rebuild.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ForemanAdapter2;
import unnamed.ForemanContract;
import unnamed.ForemanPresenter;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class OptForemanActivity extends CopyOfBaseActivity implements
        XListView.OnListDataListener, ForemanContract.ForemanView {
    private XListView foremanListView;
    private ForemanAdapter2 foremanAdapter;

    private TextView measureButton;
    private ForemanPresenter foremanPresenter;
    private String orderId;
    private TextView warningView;
    /**
     * Passed on unchanged to the confirmation page from both click paths.
     */
    private QuotationInfo quotationInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opt_foreman;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Paging is switched off in initData, so every load goes through onRefresh instead.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // orderId is read with getStringExtra, while the quotation comes from the extras
            // bundle under "QUOTATION_INFO".
            orderId = intent.getStringExtra("order_id");
            quotationInfo = (QuotationInfo) intent.getExtras()
                    .getSerializable("QUOTATION_INFO");
        }
    }

    @Override
    public void initView() {
        super.initView();

        CommonActionBar actionbarview = (CommonActionBar) findViewById(R.id.actionbarview);
        actionbarview.setActionBarTitle("选择工长");
        actionbarview.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        measureButton = (TextView) findViewById(R.id.btn_opt_foreman_by_measure);
        warningView = (TextView) findViewById(R.id.tv_opt_hint_warning);
        foremanListView = (XListView) findViewById(R.id.xlistview_vertical);
        // Only a manual pull reloads the list; load-more, auto-load and auto-refresh are all off.
        foremanListView.setPullRefreshEnable(true);
        foremanListView.setPullLoadEnable(false);
        foremanListView.setAutoLoadMoreEnable(false);
        foremanListView.setAutoRefreshEnable(false);
        foremanAdapter = new ForemanAdapter2();
        foremanListView.setAdapter(foremanAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading);
        LoadingController loadingController = new LoadingController(
                loadingLayout) {
            @Override
            public boolean hasData() {
                return foremanAdapter == null || foremanAdapter.getCount() == 0;
            }

            @Override
            public void onLoadingChanged(boolean loading) {
            }
        };
        foremanPresenter = new ForemanPresenter(this, loadingController);
        // Must follow the presenter's construction on the line above, since onRefresh calls
        // foremanPresenter.
        onRefresh();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        measureButton.setOnClickListener(new BaseClickListener(pageName,
                "optForemanByMeasure") {
            @Override
            public void handleClick(View v) {
                // This path sends no foreman_info, so the confirmation page gets only the
                // quotation and order id.
                Bundle bundle = new Bundle();
                bundle.putSerializable("QUOTATION_INFO", quotationInfo);
                bundle.putString("order_id", orderId);
                PageNavigator.startActivity(OptForemanActivity.this,
                        QuotationConfirmationOrderActivity.class, bundle, false);
            }
        });
        foremanListView.setXListViewListener(this);
        foremanAdapter.setListener(new ForemanAdapter2.ForemanClickListener() {
            @Override
            public void onForemanClick(int itemId, ForemanBean item, ForemanAdapter2 adapter) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("QUOTATION_INFO", quotationInfo);
                // Adds the tapped foreman to the same extras the measure button sends.
                bundle.putSerializable("foreman_info", item);
                bundle.putString("order_id", orderId);
                PageNavigator.startActivity(OptForemanActivity.this,
                        QuotationConfirmationOrderActivity.class, bundle, false);
            }
        });
    }

    @Override
    public void onRefresh() {
        foremanPresenter.loadForemen(orderId);
    }

    @Override
    public void onForemenLoaded(List<ForemanBean> foremen) {
        // Shows the warning only when at least one foreman came back. Because
        // setDialogMessageForPage can also show it, whichever of the two runs last decides the
        // visibility.
        if (foremen == null || foremen.size() == 0) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.VISIBLE);
        }
        // Closes the pull indicator on success, just as onError does on failure.
        foremanListView.stopRefresh();
        // The list is handed over even when null or empty.
        foremanAdapter.setForemen(foremen);
    }

    @Override
    public void setDialogMessageForPage(String tips) {
        // Empty tips are ignored, keeping the previous text and visibility.
        if (!StringUtils3.isEmpty(tips)) {
            warningView.setText(tips);
            warningView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        foremanListView.stopRefresh();
        showToastIfNotEmpty(message);
    }

}
