/*
 * Hosts NearbyForemanListFragment in the content container, handing it the NearbySearchHouse read
 * from the nearby_house extra. initView reads searchHouse, so parseIntent has to run before it.
 */
package com.cylerio.zxsq.ui.activity.nearby;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import cn.jzvd.R;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;

public class NearbyForemanListActivity extends CopyOfBaseFragmentActivity {
	public NearbySearchHouse searchHouse;

	private NearbyForemanListFragment foremanListFragment;

	@Override
	public void initView() {
		foremanListFragment = NearbyForemanListFragment
				.newInstance(searchHouse);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.content, foremanListFragment, "NearbyForemanListFragment");
		// commitAllowingStateLoss lets the add go through even after the activity state has been
		// saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	public int getLayoutId() {
		return com.cylerio.hz.R.layout.activity_nearby_foreman_list;
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null) {
			// getSerializableExtra returns null when the extra is absent, so the fragment can
			// receive a null house.
			searchHouse = (NearbySearchHouse) intent
					.getSerializableExtra("nearby_house");
		}
	}

}
