/*
 * Shows an order's detail screen as one of two fragments, picked by orderType: 1 or any unknown
 * value gives OrderDetailFragment, and 2 gives CompanyOrderDetailFragment. Intent extras set the
 * order id, the menu flag, the track flag and the type. A later intent either refreshes the
 * fragment already on screen or builds a new one and swaps it in. A local broadcast only marks
 * needRefresh, and the visible fragment reloads at the next onResume. When open_track is set, the
 * track screen opens on top right after creation.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.ui.fragment.order.CompanyOrderDetailFragment;
import com.cylerio.zxsq.ui.fragment.order.OrderDetailFragment;

import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class NewOrderDetailActivity extends CopyOfBaseFragmentActivity {

	/**
	 * Both fragments are kept so onNewIntent and onResume can test which one is visible and reload
	 * it instead of replacing it.
	 */
	private OrderDetailFragment orderDetailFragment;
	private CompanyOrderDetailFragment companyOrderDetailFragment;
	private String orderId;
	private boolean showMenu;
	private boolean openTrack;
	/**
	 * Set by the local refresh broadcast and cleared in onResume after the reload, so several
	 * broadcasts while the screen is hidden cause a single reload.
	 */
	private boolean needRefresh;
	/**
	 * 1 selects the personal order fragment and 2 the company one. showFragment sends any other
	 * value to the personal fragment, while onNewIntent and onResume do nothing for it.
	 */
	private int orderType = 1;
	private BroadcastReceiver refreshReceiver;

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fragments are built from orderId and showMenu as they stand after super.onCreate,
		// though only the one for orderType is attached.
		companyOrderDetailFragment = CompanyOrderDetailFragment
				.newInstance(orderId, true);
		orderDetailFragment = OrderDetailFragment.newInstance(orderId, true,
				false, showMenu);

		showFragment();

		openOrderTrack();

		registerRefreshReceiver();
	}

	private void showFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseIdFragment fragment;
		switch (orderType) {
		case 1:
			fragment = orderDetailFragment;
			break;
		case 2:
			fragment = companyOrderDetailFragment;
			break;
		default:
			fragment = orderDetailFragment;
			break;
		}
		FragmentTransaction replaceTransaction = ft.replace(R.id.rl_order_root, fragment);
		VdsAgent.onFragmentTransactionReplace(ft, R.id.rl_order_root, fragment,
				replaceTransaction);
		// commitAllowingStateLoss lets the replace go through when it runs from onNewIntent after
		// the activity state has been saved, where a plain commit would throw.
		replaceTransaction.commitAllowingStateLoss();
	}

	@Override
	@Instrumented
	public void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Only extras that are present overwrite the fields, so a new intent carrying just
		// order_id keeps the earlier type, menu and track flags.
		if (null != intent) {
			if (intent.hasExtra("order_type")) {
				orderType = intent.getIntExtra("order_type",
						orderType);
			}
			if (intent.hasExtra("order_id")) {
				orderId = intent.getStringExtra("order_id");
			}
			if (intent.hasExtra("menu")) {
				showMenu = intent.getBooleanExtra("menu", false);
			}
			if (intent.hasExtra("open_track")) {
				openTrack = intent.getBooleanExtra(
						"open_track", false);
			}
		}
		switch (orderType) {
		case 1:
			// A visible fragment is reused by writing the new values into its existing arguments
			// bundle before reloading. Otherwise a new fragment for the current id replaces
			// whatever is shown.
			if (orderDetailFragment != null && orderDetailFragment.isVisible()) {
				if (!StringUtils3.isEmpty(orderId)) {
					Bundle bundle = orderDetailFragment.getArguments();
					bundle.putString("orderid", orderId);
					bundle.putBoolean("back", true);
					bundle.putBoolean("home", false);
					bundle.putBoolean("menu", showMenu);

					orderDetailFragment.showSubmitSuccess();
				}
				orderDetailFragment.loadOrder();
			} else {
				orderDetailFragment = OrderDetailFragment.newInstance(orderId,
						true, false, showMenu);
				showFragment();
			}

			break;
		case 2:
			if (companyOrderDetailFragment != null
					&& companyOrderDetailFragment.isVisible()) {
				if (!StringUtils3.isEmpty(orderId)) {
					Bundle bundle = companyOrderDetailFragment.getArguments();
					bundle.putString("orderid", orderId);
					bundle.putBoolean("back", true);
					// The company fragment is told to reread its arguments. The personal fragment
					// above is only told to show success and reload.
					companyOrderDetailFragment.readArguments();
				}
				companyOrderDetailFragment.setSubmitAutoTrigger(true);
				companyOrderDetailFragment.showSubmitSuccess();
			} else {
				companyOrderDetailFragment = CompanyOrderDetailFragment
						.newInstance(orderId, true);
				showFragment();
			}
			break;
		default:
		}
	}

	@Override
	public void onResume() {
		// Runs before super.onResume. A fragment that is not visible is skipped, yet the flag
		// still clears, so that refresh is dropped.
		if (needRefresh) {
			switch (orderType) {
			case 1:
				if (orderDetailFragment != null
						&& orderDetailFragment.isVisible()) {
					orderDetailFragment.loadOrder();
				}
				break;
			case 2:
				if (companyOrderDetailFragment != null
						&& companyOrderDetailFragment.isVisible()) {
					companyOrderDetailFragment.showSubmitSuccess();
				}
				break;
			default:
			}
			needRefresh = false;
		}
		super.onResume();
	}

	private void openOrderTrack() {
		if (openTrack) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			PageNavigator.startActivity(this, OrderTrackActivity.class,
					bundle, false);
		}
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (null != intent && null != intent.getExtras()) {
			orderId = intent.getExtras().getString("order_id");
			showMenu = intent.getExtras().getBoolean("menu",
					false);
			openTrack = intent.getExtras().getBoolean(
					"open_track", false);
			orderType = intent.getExtras().getInt("order_type",
					1);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK to the caller, whatever happened on the screen.
		setResult(RESULT_OK);
		finish();
	}

	private void registerRefreshReceiver() {
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				VdsAgent.onBroadcastReceiver(this, context, intent);
				String action = intent.getAction();
				// A null or empty action is ignored before comparing, although the filter
				// registers only this one action.
				if (!StringUtils3.isEmpty(action)) {
					if (action.equals("action_refresh_order_detail")) {
						needRefresh = true;
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_order_detail");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the local broadcast
		// manager keeps no receiver for a destroyed activity.
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshReceiver);
		}
		super.onDestroy();
	}
}
