/*
 * Hosts a DecorateBeautifulFragment, built with a zero and empty strings, in the rl_order_root
 * container and returns RESULT_OK when back is pressed.
 */
package com.cylerio.zxsq.ui.activity.img;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment;

/**
 * 装修美图列表页
 */
public class DecorateBeautifulListActivity extends CopyOfBaseFragmentActivity {

	private DecorateBeautifulFragment fragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = DecorateBeautifulFragment.Companion.newInstance(0, "", "", "",
				"");
		showFragment();
	}

	private void showFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		FragmentTransaction replaced = transaction.replace(R.id.rl_order_root,
				fragment);
		// Reports the same replace, with the transaction it returned, to the VdsAgent tracking
		// hook before committing.
		VdsAgent.onFragmentTransactionReplace(transaction, R.id.rl_order_root,
				fragment, replaced);
		// Commits even after state is saved, at the cost of the change being lost if the activity
		// is restored.
		replaced.commitAllowingStateLoss();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
