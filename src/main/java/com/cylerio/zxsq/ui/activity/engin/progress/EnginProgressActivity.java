/*
 * Shows the construction progress of one order as an expandable list of nodes. The order id and a
 * flag for the red reminder spot are read from the intent. initData builds the list with an empty
 * adapter. initListener creates a NodesPresenter over a LoadingController and requests the nodes,
 * which arrive in showNodes; there they replace the adapter data, and marked groups are expanded.
 */
package com.cylerio.zxsq.ui.activity.engin.progress;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.cylerio.api.bean.order.OrderNodesBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.LoadingController;
import unnamed.NodesLoader;
import unnamed.NodesPresenter;
import unnamed.OrderNodesView;
import unnamed.OrderProgressAdapter;
import unnamed.StringUtils3;

/**
 * @类功能描述 项目施工进度
 */
public class EnginProgressActivity extends CopyOfBaseActivity implements OrderNodesView {
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private OrderProgressAdapter progressAdapter;
    /**
     * Declared as the NodesLoader interface; initListener assigns a NodesPresenter.
     */
    private NodesLoader presenter;
    private ExpandableListView progressList;

    private String orderId;
    /**
     * Read from the "hasdelaycheck" extra, which Bundle.getBoolean treats as false when absent; it
     * controls the red spot.
     */
    private boolean hasDelayCheck;

    private ImageView redSpotView;//验收进度提示

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarTitle("项目施工进度");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            hasDelayCheck = intent.getExtras().getBoolean("hasdelaycheck");
        }
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        redSpotView = (ImageView) findViewById(R.id.iv_red_spot);
        // The red spot is visible only when the flag is true and hidden otherwise.
        if(hasDelayCheck){
            redSpotView.setVisibility(View.VISIBLE);
        }else{
            redSpotView.setVisibility(View.GONE);
        }
        progressList = (ExpandableListView) findViewById(R.id.xlv_progress);
        progressAdapter = new OrderProgressAdapter(this, new ArrayList<OrderNodesBean>());
        progressList.setAdapter(progressAdapter);
    }

    @Override
    public void initListener() {
        // Wraps loadingLayout; the answer from hasData is derived from the adapter's group count.
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return progressAdapter == null || progressAdapter.getGroupCount()==0;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };

        presenter = new NodesPresenter(pageName, loadingController, this);
        presenter.loadNodes(true, orderId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_engin_progress;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showNodes(boolean isLoadMore, List<OrderNodesBean> data) {
        // The nodes are set first, so the group indices used by expandGroup exist. For is_show
        // values "1", "0", "1", groups 0 and 2 expand. "0" is the fallback passed to
        // valueOrDefault, and any value other than "1" leaves a group collapsed.
        progressAdapter.setNodes(data);
        int size = data.size();
        for(int i=0; i<size; i++){
            String is_show_str = StringUtils3.valueOrDefault(data.get(i).getIs_show(), "0");
            if(is_show_str.equals("1")){
                progressList.expandGroup(i);
            }
        }
    }

    @Override
    public void showError(boolean isLoadMore, String message) {

    }
}
