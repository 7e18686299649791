/*
 * Shows the foreman list screen by placing one fragment into the content container, at launch and
 * whenever a new intent reaches the running activity. The search comes first from the intent's
 * "nearby_house" extra, then from JSON saved in preferences under "nearbySearchHis". Whether that
 * search has a city decides the tag the fragment is registered under.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;

import unnamed.AppPrefs;
import unnamed.StringUtils3;

public class ForemanListActivity extends CopyOfBaseFragmentActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_foreman_list;
	}

	/**
	 * Overwritten on every load; null when neither the intent nor preferences supply a search.
	 */
	private NearbySearchHouse nearbySearchHouse = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (getIntent() != null) {
			loadFragment(intent);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (getIntent() != null) {
			loadFragment(intent);
			// Stored after loading so later getIntent calls see the newest intent; loadFragment
			// reads the passed intent itself.
			setIntent(intent);
		}
	}

	private void loadFragment(Intent intent) {
		String fragmentTag = resolveFragmentTag(intent);
		// replace drops whatever fragment is already in the container, so repeated loads never
		// stack. commitAllowingStateLoss lets this run even after state was saved, but the change
		// may then be lost on restore.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.id_foreman_list_content,
						createFragment(fragmentTag), fragmentTag)
				.commitAllowingStateLoss();
	}

	private String resolveFragmentTag(Intent intent) {
		String tagNearBy = "NearByFragment";
		String tagForemanLis = "ForemanLisFragment";
		String nearbySearchStr = AppPrefs.getInstance().getStringOrDefault(
				"nearbySearchHis", null);
		NearbySearchHouse nearbySearchIntent = null;
		if (intent != null && intent.getExtras() != null) {
			nearbySearchIntent = (NearbySearchHouse) intent.getExtras()
					.getSerializable("nearby_house");
		}
		// An intent extra wins over the saved preference, and the preference JSON is parsed only
		// when no extra is present.
		if (nearbySearchIntent != null) {
			nearbySearchHouse = nearbySearchIntent;
		} else {
			if (!StringUtils3.isEmpty(nearbySearchStr)) {
				NearbySearchHouse nearbySearch = JSON.parseObject(
						nearbySearchStr, NearbySearchHouse.class);
				nearbySearchHouse = nearbySearch;
			} else {
				nearbySearchHouse = null;
			}
		}

		// A search with a non-empty city gives "ForemanLisFragment"; a null search or an empty
		// city gives "NearByFragment".
		if (nearbySearchHouse != null
				&& !StringUtils3.isEmpty(nearbySearchHouse.getCity())) {
			return tagForemanLis;
		} else {
			return tagNearBy;
		}
	}
	
	/**
	 * The tag does not change the type: each call builds a new NearbyForemanListFragment.
	 */
	private Fragment createFragment(String tag) {
		return new NearbyForemanListFragment();
	}

}
