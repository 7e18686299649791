package com.cylerio.zxsq.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

/**
 * The full-screen prompt to turn location on: its button opens the system location settings, and
 * once a location provider is on the page answers RESULT_OK and closes.
 */
public class GpsBigActivity extends CopyOfBaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_gps_big;
	}

	@Override
	public void initView() {
		findView(R.id.btn_gps_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		findView(R.id.iv_gps_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLocationEnabled()) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private boolean isLocationEnabled() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}
}
