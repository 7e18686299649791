/*
 * Shows the handling result of one complaint: a header with order number, community address and
 * stage, above a refreshable list of complaint records. The dispute and complaint ids come from
 * the launching intent. Both pull-to-refresh and the loading layout's reload button ask the
 * presenter to load results for disputeId. The presenter reports back through the
 * ComplaintResultView callbacks here, which switch the loading layout's state, fill the list
 * adapter and fill the header. The comment button forwards both ids to ComplaintsCommentActivity.
 */
package com.cylerio.zxsq.ui.activity.complaint;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.api.bean.user.complaint.ComplaintInformationInfoBean;
import com.cylerio.api.bean.user.complaint.CustomerComplaintResultInfoBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.complaints.ComplaintsCommentActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ComplaintResultAdapter;
import unnamed.ComplaintResultPresenter;
import unnamed.ComplaintResultView;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

/**
 * 我的投诉结果
 * 
 */
public class NewMyComplaintsResultsActivity extends CopyOfBaseActivity implements ComplaintResultView {

	private Button commentButton;
	private DataLoadingLayout loadingLayout;
	private XListView listView;
	private ComplaintResultAdapter listAdapter;
	private TextView orderNoView;
	private TextView addressView;
	private TextView stageView;
    private View rlListHeaderView;

	private String disputeId;
	private String complaintsId;
	private ComplaintResultPresenter presenter;
	private CommonActionBar actionBar;
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter receives this activity twice, as its context and as its
		// ComplaintResultView, so every load result comes back through the callbacks below.
		presenter = new ComplaintResultPresenter(this.pageName, this, this);
		this.pageFlags = 200145;

	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// A missing extra becomes an empty string rather than null, so the ids can always be put
		// into the comment bundle and passed to the presenter.
		if (getIntent().hasExtra("dispute_id")) {
			disputeId = getIntent().getStringExtra("dispute_id");
		} else {
			disputeId = "";
		}
		if (getIntent().hasExtra("complaints_id")) {
			complaintsId = getIntent().getStringExtra("complaints_id");
		} else {
			complaintsId = "";
		}
	}

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        loadingLayout.setOnReloadClickListener(new BaseClickListener(NewMyComplaintsResultsActivity.this.pageName, "reload") {
            @Override
            public void handleClick(View v) {

                presenter.loadComplaintResult(disputeId);
            }
        });

        listView = (XListView) findViewById(R.id.x_list_view);
        // 设置属性
        listView.setListOptions(true, false, true, false);

        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {

                presenter.loadComplaintResult(disputeId);
            }

            @Override
            public void onLoadMore() {

            }
        });

        listAdapter = new ComplaintResultAdapter(this);
        listView.setAdapter(listAdapter);

        // commentButton is looked up here but its listener is attached in initWidget, so
        // initWidget depends on this method having run first.
        commentButton = (Button) findViewById(R.id.btn_to_comment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The two ids are passed on exactly as parsed, so either may be an empty string when the
        // launching intent lacked it.
        commentButton.setOnClickListener(new BaseClickListener(this.pageName, "ToComment") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("complaints_id", complaintsId);
                bundle.putString("dispute_id", disputeId);
                PageNavigator.startActivity(NewMyComplaintsResultsActivity.this,
                        ComplaintsCommentActivity.class, bundle, -1);
            }
        });

    }


    @Override
	public View getContentView() {
        // The header views are inflated here rather than found in the activity layout, so
        // orderNoView, addressView and stageView are null until this method has run.
        View view = View.inflate(this,R.layout.header_complaints_result, null);

        orderNoView = (TextView) view.findViewById(R.id.tv_customer_orderno);
		addressView = (TextView) view.findViewById(R.id.tv_house_address);
		stageView = (TextView) view.findViewById(R.id.tv_deal_stage);

        return view;
	}

	@Override
	public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("投诉结果");

        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(
                this.pageName, "onback") {
            @Override
            public void handleClick(View v) {
                NewMyComplaintsResultsActivity.this.finish();
            }
        });
	}

    public View getRlListHeaderView() {
        return rlListHeaderView;
    }

    public void setRlListHeaderView(View rlListHeaderView) {
        this.rlListHeaderView = rlListHeaderView;
    }

    @Override
	public int getLayoutId() {
		return R.layout.activity_new_my_complaints_results;
	}

	/**
	 * 显示等待提示框
	 */
	@Override
	public void showLoading() {
		loadingLayout.showLoading();
	}

	@Override
	public void setDialogMessageForPage(String message) {
		// The message argument is not shown; any call here switches the page to its empty state.
		loadingLayout.showEmpty();
	}

	@Override
	public void showToast(String msg) {
		// Failures appear as the loading layout's error state rather than a popup, so the list is
		// covered until another state is shown.
		loadingLayout.showError(msg);
	}

	/**
	 * 关闭提示框
	 */
	@Override
	public void hideLoading() {
		loadingLayout.showContent();
	}

    @Override
    public void showRetry() {
        // Ends the pull-to-refresh animation so the list can be pulled again after a failed load.
        listView.stopRefresh();
    }

    @Override
	public void showResult(CustomerComplaintResultInfoBean bean) {
		List<ComplaintInformationInfoBean> dataList = bean.getData();

		// A null or empty data list leaves the adapter's current items in place, so a refresh that
		// returns nothing keeps the earlier rows on screen.
		if(dataList!=null&&dataList.size()>0){
			listAdapter.setItems(dataList);
		}
	}

	@Override
	public void showResultDetail(CustomerComplaintResultInfoBean bean) {
		// An empty order number still writes the label, so the header never keeps a value from an
		// earlier bean. Visibility is only set when a value is present.
		if (!StringUtils3.isEmpty(bean.getOrder_no())) {
			orderNoView.setVisibility(View.VISIBLE);
			orderNoView.setText("订单号: " + bean.getOrder_no());
		} else {
			orderNoView.setText("订单号: ");
		}

		if (!StringUtils3.isEmpty(bean.getHousing_name())) {
			addressView.setVisibility(View.VISIBLE);
			addressView.setText("小区地址: " + bean.getHousing_name());
		} else {
			addressView.setText("小区地址: ");
		}


		if (!StringUtils3.isEmpty(bean.getStatu())) {
			stageView.setVisibility(View.VISIBLE);
			String complaintsStatus = bean.getStatu();
			// Maps the stage code to a label. For example, "9" shows 待评价 and reveals the comment
			// button. Codes 3, 5, 6, 7, 8 and -1 set only the label and leave the button as it
			// was. Any other code hides both the stage and the button.
			switch (complaintsStatus) {
				case "3":
					stageView.setText("进行中");
					break;
				case "5":
					stageView.setText("已完成");
					break;
			case "6":
				stageView.setText("待处理");
				break;
			case "7":
				stageView.setText("核实中");
				break;
			case "8":
				stageView.setText("关单申请");
				break;
			case "9":
				stageView.setText("待评价");
				commentButton.setVisibility(View.VISIBLE);
				break;
			case "-1":
				stageView.setText("取消");
				break;
			default:
				stageView.setVisibility(View.INVISIBLE);
				commentButton.setVisibility(View.GONE);
				break;
			}
		} else {
			// When the status is empty, only the stage label is hidden and the comment button
			// keeps its current visibility.
			stageView.setVisibility(View.INVISIBLE);
		}

	}

    @Override
    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

}
