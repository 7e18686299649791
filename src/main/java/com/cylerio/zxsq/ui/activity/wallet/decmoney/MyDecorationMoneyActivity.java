/*
 * Shows a two-tab screen with an action bar whose back button closes the activity, and switches
 * one shared container between a pending-payment fragment and an already-paid fragment. onCreate
 * sets up the action bar first, then obtains the two fragments, then binds the tabs and shows the
 * pending tab by default. Each tab click recolours both tab labels and underlines, then hides the
 * other fragment and either adds the chosen one to fl_container under its tag or, once it is
 * added, just shows it. The tags "stayPay" and "alreadyPay" are the keys that let initFragments
 * find instances the fragment manager already holds.
 */
package com.cylerio.zxsq.ui.activity.wallet.decmoney;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.wallet.decmoney.AlreadyPayFragment;
import com.cylerio.zxsq.ui.fragment.wallet.decmoney.StayPayFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;

public class MyDecorationMoneyActivity extends BaseFragmentActivity {
	private CommonActionBar actionBar;
	private TextView stayPayTab, alreadyPayTab;
	private ImageView stayPayLine, alreadyPayLine;
	private StayPayFragment stayPayFragment;
	private AlreadyPayFragment alreadyPayFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decotation_money);
		initActionBar();
		initFragments();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up each fragment by the same tag used when it is added, so after the activity is
	 * recreated the restored instance is reused instead of a second copy being added; a new
	 * instance is made only when none is found.
	 */
	private void initFragments() {
		stayPayFragment = (StayPayFragment) getSupportFragmentManager()
				.findFragmentByTag("stayPay");
		if (stayPayFragment == null) {
			stayPayFragment = new StayPayFragment();
		}
		alreadyPayFragment = (AlreadyPayFragment) getSupportFragmentManager()
				.findFragmentByTag("alreadyPay");
		if (alreadyPayFragment == null) {
			alreadyPayFragment = new AlreadyPayFragment();
		}
	}

	/**
	 * 初始化控件状态
	 */
	private void initViews() {

		stayPayTab = (TextView) findViewById(R.id.tv_stay_zhifu);
		alreadyPayTab = (TextView) findViewById(R.id.tv_already_zhifu);
		stayPayLine = (ImageView) findViewById(R.id.iv_stay_zhifu_line);
		alreadyPayLine = (ImageView) findViewById(R.id.iv_already_zhifu_line);
		// fragmentManager is assigned further down in initViews but is read only at click time,
		// after initViews has finished.
		stayPayTab.setOnClickListener(new ClickListener(pageName, "stayzf") {
			@Override
			public void onViewClick(View v) {
				stayPayTab.setTextColor(getResources().getColor(
						R.color.orange_light));
				alreadyPayTab.setTextColor(getResources().getColor(
						R.color.gray_80));
				stayPayLine.setBackgroundColor(getResources().getColor(
						R.color.orange_light));
				alreadyPayLine.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				FragmentTransaction fTransaction = fragmentManager
						.beginTransaction();
				// The first visit adds the fragment with its tag, and later visits only toggle
				// visibility, so the fragment keeps its state and views between switches.
				if (!stayPayFragment.isAdded()) {
					fTransaction.hide(alreadyPayFragment)
							.add(R.id.fl_container, stayPayFragment, "stayPay").commit();
				} else {
					fTransaction.hide(alreadyPayFragment).show(stayPayFragment)
							.commit();
				}
			}
		});

		alreadyPayTab.setOnClickListener(new ClickListener(pageName, "alreadzf") {
			@Override
			public void onViewClick(View v) {
				stayPayTab.setTextColor(getResources()
						.getColor(R.color.gray_80));
				alreadyPayTab.setTextColor(getResources().getColor(
						R.color.orange_light));
				stayPayLine.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				alreadyPayLine.setBackgroundColor(getResources().getColor(
						R.color.orange_light));
				FragmentTransaction fTransaction = fragmentManager
						.beginTransaction();
				if (!alreadyPayFragment.isAdded()) {
					fTransaction.hide(stayPayFragment)
							.add(R.id.fl_container, alreadyPayFragment, "alreadyPay")
							.commit();
				} else {
					fTransaction.hide(stayPayFragment)
							.show(alreadyPayFragment).commit();
				}
			}
		});
		fragmentManager = getSupportFragmentManager();
		// The pending tab is the default page, and it is not added again when a restored instance
		// is already attached.
		if (!stayPayFragment.isAdded()) {
			fragmentManager.beginTransaction()
					.add(R.id.fl_container, stayPayFragment, "stayPay").commit();
		}
	}

	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle("我的装修款");
		actionBar.setLeftImageButton(R.drawable.global_back_selector,
				new ClickListener(pageName, "goback") {

					@Override
					public void onViewClick(View v) {
						MyDecorationMoneyActivity.this.finish();
					}
				});
	}
}
