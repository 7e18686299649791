/*
 * Shows the cost change order for one construction stage. The stage_id extra is loaded through
 * CostChangePresenter in onCreate, and the loading layout's reload button requests it again. The
 * result arrives in showCostChange, which fills the added, cut and net amounts (fen shown as yuan)
 * and hands the grouped items to the expandable list adapter.
 */
package com.cylerio.zxsq.ui.activity.nsupervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.math.BigDecimal;

import com.cylerio.api.bean.order.NewCostChange;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.CostChangeAdapter;
import unnamed.CostChangePresenter;
import unnamed.CostChangeView;
import unnamed.LoadingController;
import unnamed.StringUtils3;

public class CostChangeActivity extends CopyOfBaseActivity implements CostChangeView {

	private TextView totalCostText;
	private TextView addCostText;
	private TextView cutsCostText;
	private ExpandableListView expandableList;
	private CostChangeAdapter costChangeAdapter; 
	private String stageId;
	private CommonActionBar actionBar;
	private DataLoadingLayout loadingLayout; //异步加载视图
	private LoadingController loadCallback; //异步加载回调
	private CostChangePresenter costChangePresenter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cost_change;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageFlags = 200143;
		// Needs costChangePresenter from initListener and stageId from parseIntent; stageId stays
		// null when the extra is missing.
		costChangePresenter.loadCostChange(true, stageId);
	}
	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if(intent!=null){
			stageId = intent.getStringExtra("stage_id");
		}
	}
	
	@Override
	public void initListener() {
		loadCallback = new LoadingController(loadingLayout){
			@Override
			public void onLoadingChanged(boolean isLoading) {}

			@Override
			public boolean hasData() {
				// Always reports no data, so the controller treats every load as having nothing on
				// screen yet.
				return false;
			}
		};
		costChangePresenter = new CostChangePresenter(pageName,this,loadCallback);
	}
	
	@Override
	public void initView() {
		actionBar = (CommonActionBar) findViewById(R.id.cab_top);
		actionBar.setActionBarTitle("工程及费用变更单");
		actionBar.setLeftImgBtnWithListener(
				R.drawable.global_back_selector, new BaseClickListener(pageName,
						"onback") {

					@Override
					public void handleClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void initData() {
		totalCostText=(TextView) findViewById(R.id.cost_all);
		addCostText=(TextView) findViewById(R.id.cost_add);
		cutsCostText=(TextView) findViewById(R.id.cost_cuts);
		expandableList=(ExpandableListView) findViewById(R.id.exp_list);
		costChangeAdapter = new CostChangeAdapter();
		expandableList.setAdapter(costChangeAdapter);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.dll_content);
	
		loadingLayout.setOnReloadClickListener(new BaseClickListener(
				pageName, "reload") {
			@Override
			public void handleClick(View v) {
				costChangePresenter.loadCostChange(true, stageId);
			}
		});
	}

	@Override
	public void showCostChange(boolean isRefresh, NewCostChange newCostChange) {
		// getZ_cost fills the cost_add view and getJ_cost the cost_cuts view.
		addCostText.setText(AppUtils.fenToYuanDefault(newCostChange.getZ_cost()));
		cutsCostText.setText(AppUtils.fenToYuanDefault(newCostChange.getJ_cost()));
		
		// With only one side present, that side is shown as it is, so a lone cut appears without a
		// minus sign. When both are empty, the first branch runs and formats the empty add amount.
		if(StringUtils3.isEmpty(newCostChange.getJ_cost())){
			totalCostText.setText(AppUtils.fenToYuanDefault(newCostChange.getZ_cost()));
		}else if(StringUtils3.isEmpty(newCostChange.getZ_cost())){
			totalCostText.setText(AppUtils.fenToYuanDefault(newCostChange.getJ_cost()));
		}else{
			// new BigDecimal throws on a non-numeric value. For example, add 1500 and cut 2000 show
			// "-" followed by 500 fen in yuan.
			BigDecimal addCost = new BigDecimal(newCostChange.getZ_cost().trim());
			BigDecimal cutCost = new BigDecimal(newCostChange.getJ_cost().trim());
			if(cutCost.compareTo(addCost)>0){
				totalCostText.setText("-"+AppUtils.fenToYuanDefault(cutCost.subtract(addCost).toPlainString()));
			}else{
				totalCostText.setText(AppUtils.fenToYuanDefault(addCost.subtract(cutCost).toPlainString()));
			}
		}
		
		// Setting the adapter again after setData makes the list rebuild its groups from the new
		// items.
		costChangeAdapter.setData(getApplicationContext(), newCostChange.getKeyValuelist());
		expandableList.setAdapter(costChangeAdapter);
	}


}
