/*
 * Shows the activity_live_construction_star layout; its data, view and listener setup hooks are
 * all left empty.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

public class LiveConstructionDetailActivity extends CopyOfBaseActivity{

	@Override
	public int getLayoutId() {
		return R.layout.activity_live_construction_star;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListeners() {
		
	}

}
